/*
 * Runs the audio player screen: it reads a play list, start index and origin tag from the
 * launching intent, binds to PlayerService, and keeps the class-level PlayerState in step with
 * what this screen shows. A PinnedSectionListView shows one of three tabs (play list, related
 * items, comments), and paging requests feed it through onLoadMore. Network work goes through
 * ApiClient with Volley listener objects that receive this activity. Every ApiClient request is
 * tagged with the class's simple name so onDestroy can cancel them all together. A Handler runs
 * the progress and exit-timer tasks between onStart and onStop, and sharing goes through ShareSDK
 * behind a share dialog fragment.
 */
package com.tortemex.fhdt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.free.audio.R;
import com.tortemex.fhdt.b.AudioDatabase;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.fragment.ShareTargetListener;
import com.tortemex.fhdt.service.DownloadService;
import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.fhdt.service.PlayerServiceCallback;
import com.tortemex.fhdt.util.ActivityTracker;
import com.tortemex.fhdt.util.ApiClient;
import com.tortemex.fhdt.util.AppSettings;
import com.tortemex.fhdt.util.AsyncImageLoader;
import com.tortemex.fhdt.util.BitmapUtils;
import com.tortemex.fhdt.util.CommentPublishTask;
import com.tortemex.fhdt.util.DeviceUtils;
import com.tortemex.fhdt.util.ExitTimer;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.FavoriteManager;
import com.tortemex.fhdt.util.ImageSize;
import com.tortemex.fhdt.util.LocalCache;
import com.tortemex.fhdt.util.LoginSession;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.UserPrefs;
import com.tortemex.fhdt.util.download.DownloadState;
import com.tortemex.fhdt.util.download.StorageUtils;
import com.tortemex.fhdt.view.OnGetMoreListener;
import com.tortemex.fhdt.view.OnMyClickListener;
import com.tortemex.fhdt.view.PinnedSectionListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Player activity that acts as the listener for its own buttons, list rows, tab group, ShareSDK
 * results, share-target choice, load-more requests and in-row transport buttons. The lint
 * suppression covers the Handler held as a field.
 */
@SuppressLint("HandlerLeak")
public class NewPlayerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
		PlatformActionListener, ShareTargetListener, OnGetMoreListener, OnMyClickListener {

	/**
	 * Stays null until the service connection provides it. Methods that use it either check for
	 * null or wrap the call in try/catch, and onDestroy detaches playerCallback from it before
	 * dropping it.
	 */
	PlayerService playerService;

	private ImageView exitTimerIcon;
	private TextView exitTimerYes;
	private TextView audioNameView;

	private PinnedSectionListView pinnedListView;
	/**
	 * Created in setupList, which runs only after the list view has been laid out, and cleared in
	 * onDestroy. Most callers check it for null before calling notifyDataSetChanged.
	 */
	PlayerListAdapter adapter;
	TextView currentTimeView;
	TextView totalTimeView;

	TextView subtitleView;
	TextView durationView;
	TextView summaryView;

	SeekBar seekBar;
	ImageView coverView;
	RadioButton commentTab;

	ImageButton previousButton;
	ImageButton playPauseButton;
	ImageButton nextButton;
	private ImageButton shareButton;

	/**
	 * One spinner dialog per kind of request, so overlapping loads each show their own message.
	 * They are all built in initViews.
	 */
	ProgressDialog loadingAudioDialog;
	ProgressDialog loadingSceneDialog;
	ProgressDialog relProgramDialog;
	ProgressDialog playlistDialog;
	ProgressDialog commentDialog;

	private AudioDatabase audioDatabase;

	AppSettings appSettings;

	private ImageButton favButton;
	private ImageButton downloadButton;

	/**
	 * 主题详情
	 */
	Scene scene;

	com.android.volley.toolbox.JsonObjectRequest subscribeRequest;

	ProgressDialog subscribeDialog;
	ProgressDialog unsubscribeDialog;

	/**
	 * Origin tag taken from the "source" extra. It picks the analytics label in reportPageView,
	 * decides in finishAndReturn whether the main screen is reopened, and picks the route in
	 * resumeFromIntent. It becomes null when the extra is absent.
	 */
	String source = "";

	/**
	 * Copied into PlayerState whenever this screen starts or syncs a play list.
	 */
	int playType;

	/**
	 * 节目单
	 */
	List playList = new ArrayList();

	/**
	 * Comments shown in the comment tab. resetComments empties it before a fresh load, and
	 * refreshCommentList compares it with existingComments to count the new entries.
	 */
	List commentList = new ArrayList();

	/**
	 * 相关专辑
	 */
	List relatedPrograms = new ArrayList();

	/**
	 * Also used to unbind in onDestroy, which then sets it to null so the connection is unbound at
	 * most once.
	 */
	private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

	/**
	 * Registered with the service so playback events reach this screen. It is removed from the
	 * service in onDestroy before the binding is released.
	 */
	PlayerServiceCallback playerCallback = new PlayerEventCallback(this);

	ProgressDialog bufferingDialog;

	/**
	 * Holds the text of the comment being published, built fresh on each publishComment call.
	 */
	NoPass pendingComment;

	RelativeLayout rootLayout;

	/**
	 * 默认播放列表（即主界面传过来的）中当前需要播放的音频的index[与具体播放的音频可能不一致]
	 */
	int playIndex;

	/**
	 * 0表示播放列表，1表示关联列表（节目单||相关单曲），2表示评论
	 */
	int listTab = 0;

	/**
	 * When set, the next submitComment sends a reply that carries this comment's id as quoteId,
	 * then clears it so the following comment is top-level again.
	 */
	Comment replyComment;

	private final int pageSize = 20;

	/**
	 * Whether the play list is paged from the server. When true, the play-list tab enables
	 * load-more according to hasMoreItems; when false, load-more is always switched off.
	 */
	boolean needLoadPlayList;
	/**
	 * 播放列表是否还有更多数据
	 */
	boolean hasMoreItems;

	private String category;
	private String subcategory;

	/**
	 * Id taken from the "objectid" extra (0 when absent) and passed to the service alongside
	 * source.
	 */
	int objectId;
	boolean autoPlayNext = true;
	private boolean fromNotification;
	private boolean isMeizu;

	List relatedMusic = new ArrayList();

	RadioGroup radioTabs;

	ImageView bgView;
	Bitmap background;
	Bitmap coverBitmap;
	ImageSize imageSize;
	AsyncImageLoader imageLoader;

	com.android.volley.toolbox.JsonObjectRequest audioRequest;
	com.android.volley.toolbox.JsonObjectRequest relatedRequest;

	boolean musicFromMain;

	float lastTouchX;
	float lastTouchY;
	int touchOffsetX;
	int touchOffsetY;
	boolean isTouching;

	EditText commentInput;
	Button sendButton;
	TextView commentCountView;

	/**
	 * Handles the program detail response requested by loadAudioInfo.
	 */
	private com.android.volley.Response.Listener detailListener = new ProgramDetailListener(this);

	/**
	 * Runs progressTask and exitTimerTask. They are posted in onStart and removed in onStop, and
	 * onDestroy removes every pending callback and message.
	 */
	Handler handler = new PlayerHandler(this);

	private Runnable progressTask = new ProgressRunnable(this);

	com.android.volley.Response.ErrorListener themeErrorListener = new ThemeErrorListener(this);

	com.android.volley.Response.Listener themeListener = new ThemeListener(this);

	private com.android.volley.Response.Listener relatedListener = new RelatedProgramListener(this);

	private com.android.volley.Response.ErrorListener relatedErrorListener = new RelatedProgramErrorListener(this);

	private Runnable exitTimerTask = new ExitTimerRunnable(this);

	View.OnTouchListener touchListener = new ListTouchListener(this);

	/**
	 * Play-list request mode. resumeFromIntent sets "1" for a first fetch, which may show
	 * playlistDialog; onLoadMore sets "3" to fetch the page after the last loaded item.
	 */
	String loadMode = "1";

	/**
	 * Either "init" or "getMore". It decides whether fetchComments shows the dialog and how
	 * refreshCommentList ends the list's loading state.
	 */
	String commentLoadMode;
	/**
	 * One-based page number for comments. resetComments sets it to 1 and onLoadMore increments it
	 * before each further fetch.
	 */
	int commentPage;
	int commentTotal;

	/**
	 * Comments subtracted from commentList when refreshCommentList counts how many entries are
	 * new.
	 */
	List existingComments = new ArrayList();

	/**
	 * Receives results from CommentPublishTask on the main thread through CommentResultCallback.
	 */
	private Handler commentHandler = new Handler(new CommentResultCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The steps run in a fixed order. Services and singletons come first, then the device
		// flag, then the intent extras, then the views, because initViews branches on isMeizu.
		super.onCreate(savedInstanceState);
		// Reset for each new instance. playListItem sets it when the item asked for is already
		// playing.
		sameAudioPlaying = false;
		ActivityTracker.getInstance().add(this);
		setContentView(R.layout.activity_new_player);

		// Routes the hardware volume keys to the media stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initServices();

		// Must be set before initViews and onCreateOptionsMenu, which both use it to choose
		// between the bottom bar and action-bar buttons.
		this.isMeizu = DeviceUtils.isMeizu();

		readIntentExtras();

		initViews();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent and readIntentExtras see the new extras
		// instead of those from the original launch.
		this.setIntent(intent);
		// readIntentExtras reads the flag again and removes it from the intent.
		fromNotification = getIntent().getBooleanExtra("fromNotification",
				false);
		// A new intent without extras leaves the current list and playback untouched.
		if (getIntent().getExtras() != null) {
			// Re-reads every extra and then re-routes playback through resumeFromIntent, which may
			// fetch a list, load a scene or restart the service.
			readIntentExtras();
			resumeFromIntent();
		}
	}

	private View downloadActionView;
	private View favActionView;
	private View shareActionView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only devices with the isMeizu flag get action-bar buttons. On every other device this
		// returns false, so no options menu is shown and the bottom bar handles these actions.
		if (!this.isMeizu) {
			return false;
		}
		MenuItem downloadMenu = menu.add(0, 82, 0, "下载");

		// Each action view is inflated once and reused when the menu is rebuilt. The buttons found
		// here take the place of the bottom-bar buttons that initViews skips for this device type.
		if (downloadActionView == null) {
			downloadActionView = LayoutInflater.from(this).inflate(
					R.layout.view_player_menu_download, null);
			downloadButton = (ImageButton) downloadActionView
					.findViewById(R.id.download);
			downloadButton.setOnClickListener(this);
		}
		// The item shows a custom view pinned to the bar, so clicks reach onClick through the
		// button's listener, not through onOptionsItemSelected.
		MenuItemCompat.setActionView(downloadMenu, downloadActionView);
		MenuItemCompat.setShowAsAction(downloadMenu,
				MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem fav = menu.add(0, 84, 1, "喜欢");

		if (favActionView == null) {
			favActionView = LayoutInflater.from(this).inflate(
					R.layout.view_player_menu_fav, null);
			favButton = (ImageButton) favActionView.findViewById(R.id.collect);
			favButton.setOnClickListener(this);
		}
		MenuItemCompat.setActionView(fav, favActionView);
		MenuItemCompat.setShowAsAction(fav, MenuItem.SHOW_AS_ACTION_ALWAYS);

		// menu item for share
		MenuItem share = menu.add(0, 81, 3, "分享");
		if (shareActionView == null) {
			shareActionView = LayoutInflater.from(this).inflate(
					R.layout.view_player_menu_share, null);
			shareButton = (ImageButton) shareActionView.findViewById(R.id.share);
			shareButton.setOnClickListener(this);
		}
		MenuItemCompat.setActionView(share, shareActionView);
		MenuItemCompat.setShowAsAction(share, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With the flag set, everything goes to the default handling. Otherwise ids 81 to 84 are
		// consumed without any action, since those items exist only on the other device type.
		if (this.isMeizu) {
			return super.onOptionsItemSelected(item);
		}
		switch (item.getItemId()) {
		case 81:
		case 82:
		case 83:
		case 84:
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking is paired: onPageEnd here matches onPageStart in onResume.
		MobclickAgent.onPageEnd(getString(R.string.umeng_player));
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(getString(R.string.umeng_player));
		MobclickAgent.onResume(this);

		// Runs on every resume, so each return to this screen is logged again as a page view.
		reportPageView();

	}


	/**
	 * Maps the source tag to a localized label for the "vodPalyer" event. For example, "collect"
	 * becomes the title_activity_collect string. Tags not listed are logged as they are, so "push"
	 * is logged as "push" and a null source gives a null label.
	 */
	private void reportPageView() {
		HashMap params = getStatParams();
		String label = source;
		if ("collect".equals(source)) {
			label = getString(R.string.title_activity_collect);
		} else if ("listen_history".equals(source)) {
			label = getString(R.string.value_umeng_history);
		} else if ("downloaded".equals(source)) {
			label = getString(R.string.download);
		} else if ("program".equals(source)) {
			label = getString(R.string.title_activity_programdetail);
		} else if ("home".equals(source)) {
			label = getString(R.string.value_umeng_main);
		} else if ("channel".equals(source)) {
			label = getString(R.string.value_umeng_category);
		}
		params.put("source", label);
		logEvent("vodPalyer", params);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending callbacks are dropped first so that no queued progress or timer task runs
		// against the views and lists cleared below.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// Cancels every Volley request started here, since each one uses this same tag.
		FMApplication.getInstance().cancelPendingRequests(NewPlayerActivity.class.getSimpleName());
		adapter = null;
		loadingAudioDialog = null;
		loadingSceneDialog = null;
		relatedPrograms = null;
		relProgramDialog = null;
		playlistDialog = null;
		subscribeDialog = null;
		unsubscribeDialog = null;
		bufferingDialog = null;
		playList = null;

		if (relatedMusic != null) {
			relatedMusic = null;
		}

		if (scene != null) {
			scene = null;
		}

		if (coverBitmap != null) {
			coverBitmap = null;
		}

		// background was decoded in setupList and also passed to setCoverBitmap, so recycling it
		// here also frees the bitmap coverBitmap pointed to. coverBitmap itself is only set to
		// null.
		if (background != null) {
			if (!background.isRecycled()) {
				background.recycle();
			}
			background = null;
		}

		// Detaching the callback before unbinding keeps the service from calling into this
		// destroyed activity. The catch absorbs the IllegalArgumentException unbindService throws
		// when the connection was never bound.
		try {
			if (playerService != null) {
				playerService.removeCallback(playerCallback);
				playerService = null;
			}
			if (playerCallback != null) {
				playerCallback = null;
			}
			if (serviceConnection != null) {
				unbindService(serviceConnection);
				serviceConnection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityTracker.getInstance().remove(this);

	}

	private void initViews() {
		// Every progress dialog is spinner-style and ignores touches outside it. All except the
		// comment dialog get a cancel listener, and the comment dialog's message is set later in
		// fetchComments.
		commentDialog = new ProgressDialog(this);
		commentDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		commentDialog.setCanceledOnTouchOutside(false);

		loadingAudioDialog = new ProgressDialog(this);
		loadingAudioDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingAudioDialog.setMessage(getString(R.string.loading_audio));
		loadingAudioDialog.setCanceledOnTouchOutside(false);
		loadingAudioDialog
		.setOnCancelListener(new LoadingAudioCancelListener(this));

		unsubscribeDialog = new ProgressDialog(this);
		unsubscribeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		unsubscribeDialog.setMessage(getString(R.string.deleting_subscribe));
		unsubscribeDialog.setCanceledOnTouchOutside(false);
		unsubscribeDialog
		.setOnCancelListener(new UnsubscribeCancelListener(this));


		findViewById(R.id.player_ib_finish).setOnClickListener(this);

		audioNameView = (TextView) findViewById(R.id.audio_name);

		exitTimerIcon = (ImageView) findViewById(R.id.exit_timer);
		exitTimerYes = (TextView) findViewById(R.id.exit_timer_yes);

		exitTimerIcon.setOnClickListener(this);
		exitTimerYes.setOnClickListener(this);

		bufferingDialog = new ProgressDialog(this);
		bufferingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		bufferingDialog.setMessage(getString(R.string.buffering));
		bufferingDialog.setCanceledOnTouchOutside(false);
		bufferingDialog
		.setOnCancelListener(new BufferingCancelListener(this));

		subscribeDialog = new ProgressDialog(this);
		subscribeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		subscribeDialog.setMessage(getString(R.string.adding_subscribe));
		subscribeDialog.setCanceledOnTouchOutside(false);
		subscribeDialog.setOnCancelListener(new SubscribeCancelListener(this));

		loadingSceneDialog = new ProgressDialog(this);
		loadingSceneDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingSceneDialog.setMessage(getString(R.string.getting_song));
		loadingSceneDialog.setCanceledOnTouchOutside(false);

		loadingSceneDialog
		.setOnCancelListener(new SceneCancelListener(this));

		relProgramDialog = new ProgressDialog(this);
		relProgramDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		relProgramDialog.setMessage(getString(R.string.getting_rel_program));
		relProgramDialog.setCanceledOnTouchOutside(false);

		relProgramDialog
		.setOnCancelListener(new RelatedCancelListener(this));

		playlistDialog = new ProgressDialog(this);
		playlistDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		playlistDialog
		.setMessage(getString(R.string.getting_program_playlist));
		playlistDialog.setCanceledOnTouchOutside(false);

		playlistDialog
		.setOnCancelListener(new PlaylistCancelListener(this));

		pinnedListView = (PinnedSectionListView) findViewById(R.id.main_list);

		pinnedListView.setDividerHeight(0);

		// With the isMeizu flag the bottom action bar and its divider are hidden, and the buttons
		// are bound in onCreateOptionsMenu instead. Otherwise the bottom-bar buttons are bound
		// here.
		if (this.isMeizu) {
			findViewById(R.id.player_divider).setVisibility(View.GONE);
			findViewById(R.id.bottom_view).setVisibility(View.GONE);
		} else {
			shareButton = (ImageButton) findViewById(R.id.share);
			shareButton.setOnClickListener(this);

			downloadButton = (ImageButton) findViewById(R.id.download);
			downloadButton.setOnClickListener(this);

			favButton = (ImageButton) findViewById(R.id.collect);
			favButton.setOnClickListener(this);
		}

		// Posting defers setupList until the view hierarchy has been laid out, so the status-bar
		// and height measurements it uses are available.
		pinnedListView.post(new ListSetupRunnable(this));

	}

	final void setupList() {

		// The default background is decoded at screen width by getListHeight, so it fills the area
		// above the control bars.
		background = BitmapUtils.decodeScaledBitmap(getResources(),
				R.drawable.player_default_bg, getResources()
				.getDisplayMetrics().widthPixels, getListHeight());

		setCoverBitmap(background);
		this.adapter = new PlayerListAdapter(this);
		pinnedListView.setAdapter(this.adapter);
		pinnedListView.setMyOnclickListener(this);
		pinnedListView.setOnItemClickListener(this);
		pinnedListView.setOnGetMoreListener(this);
		// Load-more starts switched off until a list request reports that more items exist.
		refreshList(true);
		// Puts row 2, which onItemClick treats as the program-detail row, half a screen height
		// from the top. On a 1920-pixel-high display the offset is 960.
		pinnedListView.setSelectionFromTop(2, getResources()
				.getDisplayMetrics().heightPixels / 2);

	}


	final boolean isCommentValid() {
		boolean contentValid = true;
		// TextUtils.isEmpty checks only length, so text made of spaces passes.
		if (TextUtils.isEmpty(commentInput.getText())) {
			showToast("请填写评论内容！");
			contentValid = false;
		}
		return contentValid;
	}

	final void submitComment(String id, String title, String type) {
		if (replyComment == null) {
			publishComment(null, commentInput.getText().toString(), id, title,
					type);
		} else {
			publishComment(replyComment, commentInput.getText().toString(), id,
					title, type);
			// A reply target is used once. Clearing it makes the next send a top-level comment.
			replyComment = null;
		}
		((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(commentInput
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}


	/**
	 * A true nomore switches off the list's load-more footer, and refreshComplete ends any
	 * pull-refresh state in progress.
	 */
	void refreshList(boolean nomore) {
		pinnedListView.setNoMoreItems(nomore);
		pinnedListView.refreshComplete();
	}

	void setCoverBitmap(Bitmap bm) {

		// A null bitmap, for example from a failed decode, leaves the previous cover in place.
		if (bm != null) {
			this.coverBitmap = bm;
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_ib_finish:
			finishAndReturn();
			break;

		case R.id.exit_timer:
			openExitTimer();
			break;

		// The timer icon and the countdown text are never visible together (see
		// updateExitTimerView), so both open the same timer screen.
		case R.id.exit_timer_yes:
			openExitTimer();
			break;

		case R.id.download:
			PlayableItem playable = getCurrentAudio();
			// Only AudioItem tracks can be downloaded. For Music the button is already disabled by
			// updateNowPlayingInfo.
			if (playable != null && playable instanceof AudioItem) {
				AudioItem audioItem = (AudioItem) playable;
				tryDownload(audioItem, (ImageButton) v);
			}
			break;

		case R.id.collect:
			playable = getCurrentAudio();
			if (playable != null) {
				// The favourite event is logged before the toggle, so it records taps whatever the
				// new state is.
				logEvent("vodFavorite", getStatParams());
				if (playable instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) playable;
					FavoriteManager.toggleFavorite(audioItem);
					refreshFavIcon(audioItem);
				} else if (playable instanceof Music) {
					Music musicItem = (Music) playable;
					FavoriteManager.toggleMusicFavorite(musicItem);
					refreshMusicFavIcon(musicItem);
				}

			}
			break;

		case R.id.share:
			if (getCurrentAudio() != null) {
				logEvent("vodShare", getStatParams());
				FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
				ft.add(new ShareDialogFragment(), "audioshare");
				// commitAllowingStateLoss lets the dialog be added even after instance state was
				// saved. A dialog added that way may be lost if the activity is recreated.
				ft.commitAllowingStateLoss();
			}

			break;

		// The transport buttons are handled both here and in myOnClick, so the same buttons work
		// whichever listener they are attached to.
		case R.id.to_pervious:
			playPrevious();
			break;

		case R.id.back_15:
			rewind(15);
			break;

		case R.id.playorpause:
			togglePlayPause((ImageButton) v);
			break;

		case R.id.forward_15:
			fastForward(15);
			break;

		case R.id.to_next:
			playNext();
			break;

		default:
			break;
		}

	}

	private void tryDownload(AudioItem audioItem, ImageButton imageButton) {
		if (audioItem == null) {
			return;
		}

		// Network is checked before storage, so with both missing only the no-network message
		// appears.
		if (isNetworkAvailable()) {
			if (StorageUtils.isSdcardAvailable()) {
				startDownload(audioItem);
			} else {
				showToast(getString(R.string.SDCARD_NOT_FOUND));
			}
		} else {
			showToast(getString(R.string.no_network));
		}

	}

	private void startDownload(AudioItem audioItem) {
		if (audioItem == null) {
			return;
		}
		// Checks by operation type "downloaded" whether this audio was already saved.
		// 判断这个音频有没有下载过
		if (audioDatabase.hasAudio(audioItem.getAudioId(), "downloaded")) {
			showToast(getString(R.string.audio_downloaded_yet));
			return;
		}
		// An available space of zero gets its own message before the size comparison below.
		if (StorageUtils.getAvailableSpace() == 0) {
			showToast(getString(R.string.sdcard_unable));
			return;
		}
		long availableSpace = StorageUtils.getAvailableSpace();
		// The item's size is multiplied by 1024 before comparing with the free byte count. For
		// example, a size of 5000 needs at least 5,120,000 free bytes.
		if (availableSpace < audioItem.getTotalFileSize() * 1024) {
			showToast(getString(R.string.sdcard_no_space));
			return;
		} else {
			logEvent("vodDownload", getStatParams());
			audioItem.setDownLoadStatus(DownloadState.STATUS_START);
			audioItem.setOperationType("downloaded");
			// The item is changed in place, so the database row, the service intent and any other
			// holder of this object all see the size in bytes afterwards.
			audioItem.setTotalFileSize(audioItem.getTotalFileSize() * 1024); // 换算成bytes
			AudioDatabase.getInstance().insertAudio(audioItem);

			Intent intent = new Intent(this, DownloadService.class);
			intent.putExtra("download_audio", audioItem);
			intent.setAction(DownloadState.ACTION_DOWNLOAD);
			this.startService(intent);
			showToast(getString(R.string.audio_download_start));
			// The button is disabled right after the download starts, so a second tap cannot queue
			// the same audio again.
			downloadButton.setImageDrawable(getResources().getDrawable(
					R.drawable.download_icon_pressed));
			downloadButton.setEnabled(false);
		}
	}

	private void refreshFavIcon(AudioItem item) {
		// A null item leaves the icon as it is. An item that is not a favourite gets the outline
		// icon matching the device type.
		if (item != null) {
			if (FavoriteManager.isFavorite(item)) {
				favButton.setImageDrawable(getResources().getDrawable(
						R.drawable.collect_icon_pressed));
			} else {
				if (this.isMeizu) {
					favButton.setImageDrawable(getResources().getDrawable(
							R.drawable.meizu_icon_fav));
				} else {
					favButton.setImageDrawable(getResources().getDrawable(
							R.drawable.collect_icon));
				}

			}
		}
	}

	private void playNext() {
		logEvent("vodNext", getStatParams());

		// An empty or missing list does nothing beyond the analytics event logged above.
		if (this.playList == null || this.playList.size() == 0) {
		} else {
			// At the last index a toast is shown instead of wrapping around. For example, with 5
			// items index 4 shows the toast and index 2 moves to 3 and plays.
			if (playIndex == playList.size() - 1) {
				showToast(getString(R.string.last_audio_yet));
			} else if (playIndex < playList.size() - 1) {
				this.playIndex++;
				playListItem(this.playList, this.playIndex);
			}
		}
	}

	private void togglePlayPause(ImageButton imageButton) {
		try {
			// In the "stop" state the whole play list is handed to the service again from
			// playIndex, instead of resuming the old player.
			if ("stop".equals(PlayerState.getPlayState())) {
				startPlaylist(playList, playIndex);
			} else {
				if (playerService.isPlaying()) {
					logEvent("vodPause", getStatParams());
					// The icon is switched before the service call, so it changes even if the call
					// throws. The catch also absorbs a null playerService.
					imageButton.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_play_nor));
					pausePlayback();
				} else {
					this.logEvent("vodResume", getStatParams());
					imageButton.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_play_stop_nor));
					resumePlayback();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void resumePlayback() {
		try {
			// Resumes through play(false) on the existing service player; failures are only
			// logged.
			playerService.play(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void pausePlayback() {
		if (playerService != null) {
			try {
				playerService.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void playPrevious() {
		logEvent("vodPrevious", getStatParams());
		if (this.playList == null || this.playList.size() == 0) {
		} else {
			// At index 0 a toast is shown; earlier positions are not wrapped to the end.
			if (playIndex == 0) {
				showToast(getString(R.string.first_audio_yet));
			} else if (playIndex > 0) {
				this.playIndex--;
				playListItem(this.playList, this.playIndex);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishAndReturn();
	}

	private void finishAndReturn() {
		// The result is set before finishing so a waiting caller gets RESULT_OK.
		setResult(RESULT_OK);
		finish();
		// When the screen was opened from a push, a notification or a url, the main screen is
		// started after finishing. Otherwise closing the player would leave no app screen behind
		// it.
		if ("push".equals(source)) {
			Intent intent = new Intent(NewPlayerActivity.this,
					NewMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
		}
		if (fromNotification) {
			// Reset so a later call does not reopen the main screen again for the same
			// notification.
			fromNotification = false;
			Intent intent = new Intent(NewPlayerActivity.this,
					NewMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
		}

		if ((source != null)&& (source.equals("url")))
		{
			Intent intent = new Intent(NewPlayerActivity.this,
					NewMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
		}
	}

	private void rewind(int seconds) {
		HashMap params = getStatParams();
		// Both seek buttons tag their event with the click type, so the events can be told apart
		// from seeks made by other means.
		params.put("type", getString(R.string.value_umeng_click));
		logEvent("vodBack", params);
		if (playerService != null) {
			playerService.seekBackward(seconds);
		}
	}

	private void fastForward(int seconds) {
		HashMap params = getStatParams();
		params.put("type", getString(R.string.value_umeng_click));
		this.logEvent("vodForward", params);
		if (playerService != null) {
			playerService.seekForward(seconds);
		}
	}

	final int getListHeight() {
		// Reserves the player operator bar once and the fun bar twice. For example, 1920 minus a
		// 60 status bar minus 150, 100 and 100 leaves 1510 pixels for the list.
		float barsHeight = getResources().getDimension(R.dimen.player_operator_height)
		+ getResources().getDimension(R.dimen.player_fun_height)
		+ getResources().getDimension(R.dimen.player_fun_height);

		return (int) (getResources().getDisplayMetrics().heightPixels
				- getStatusBarHeight() - barsHeight);
	}

	private int getStatusBarHeight() {
		Rect frame = new Rect();
		// The top of the window's visible frame equals the status bar height once the window is
		// laid out.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	private void initServices() {
		imageLoader = new AsyncImageLoader(getApplicationContext());
		// Cover images appear without a fade animation.
		imageLoader.setAnimated(false);
		imageSize = new ImageSize();

		// ShareSDK is initialised here so every share path below can get its platforms.
		ShareSDK.initSDK(this);
		audioDatabase = AudioDatabase.getInstance();
		appSettings = AppSettings.getInstance();
	}

	public void updateExitTimerView() {
		if (exitTimerIcon != null && exitTimerYes != null) {
			// The until-audio-end setting shows the active timer icon with no countdown.
			if (ExitTimer.selectedTime == ExitTimer.untilAudioEnd) {
				exitTimerIcon.setVisibility(View.VISIBLE);
				exitTimerYes.setVisibility(View.GONE);
				exitTimerIcon.setImageResource(R.drawable.exit_timering);
			} else if (ExitTimer.selectedTime > 0 && ExitTimer.remainingTime > 0) {
				exitTimerIcon.setVisibility(View.GONE);
				exitTimerYes.setVisibility(View.VISIBLE);
				long minutes = ExitTimer.remainingTime / 1000 / 60;
				long seconds = ExitTimer.remainingTime / 1000 % 60;
				StringBuilder stringBuilder = new StringBuilder();
				if (minutes < 10) {
					stringBuilder.append(0);
				}
				stringBuilder.append(minutes).append(":");
				if (seconds < 10) {
					stringBuilder.append(0);
				}
				stringBuilder.append(seconds);

				exitTimerYes.setText(stringBuilder.toString());
			} else {
				exitTimerIcon.setImageResource(R.drawable.exit_timer);
				exitTimerIcon.setVisibility(View.VISIBLE);
				exitTimerYes.setVisibility(View.GONE);
			}

		}

	}

	private void readIntentExtras() {
		fromNotification = getIntent().getBooleanExtra("fromNotification",
				false);
		// Once removed, the flag is not read again when the same intent is processed a second
		// time.
		getIntent().removeExtra("fromNotification");
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// Missing extras fall back to play_type 0, play_index 0 and objectid 0. play_list and
			// music_theme become null when absent.
			playType = extras.getInt("play_type", 0);

			playList = (ArrayList) extras.getSerializable("play_list");
			needLoadPlayList = extras.getBoolean("needLoadPlayList", false);
			playIndex = extras.getInt("play_index", 0);
			scene = (Scene) extras.getSerializable("music_theme");

			source = extras.getString("source");

			objectId = extras.getInt("objectid");

			musicFromMain = extras.getBoolean("musicFromMain", false);

			category = extras.getString("category");
			// Missing category and subcategory become "unknow", so analytics parameters are never
			// empty.
			if (TextUtils.isEmpty(category)) {
				category = "unknow";
			}
			subcategory = extras.getString("subcategory");
			if (TextUtils.isEmpty(subcategory)) {
				subcategory = "unknow";
			}
		}
	}

	final void startPlayerService() {
		// The first call both binds and starts the service, so it keeps running after this
		// activity unbinds. Once bound, later calls go straight to playListItem.
		if (this.playerService == null) {
			bindService(new Intent(this, PlayerService.class),
					serviceConnection, Context.BIND_AUTO_CREATE);
			startService(new Intent(this, PlayerService.class));
		} else {
			playListItem(playList, playIndex);
		}
	}

	boolean sameAudioPlaying;

	/**
	 * Chooses between restarting playback and adopting what is already playing. With no shared
	 * play list, or no current item, the list is started. An item with the same play-audio id as
	 * the current one is not restarted. Any other item stops the service and starts the new list.
	 * A bad position, such as -1 from indexOf, throws inside the try and nothing happens.
	 */
	private void playListItem(List list, int position) {

		PlayableItem item;
		try {
			item = ((PlayableItem) list.get(position));
			if (PlayerState.hasPlayList()) {
				PlayableItem currentPlayingAudio = getCurrentAudio();

				if (currentPlayingAudio == null) {
					startPlaylist(list, position);
				} else {

					if (item != null
							&& item.getPlayAudioId().equals(
									currentPlayingAudio.getPlayAudioId())) {
						sameAudioPlaying = true;
						// List.equals compares element by element. When this screen brought a
						// different list, it is pushed into the shared state. Otherwise this
						// screen takes over the service's list, index, type and flags.
						if (playList != null && !playList.equals(PlayerState.getPlayList())) {
							syncPlayerState();
						} else {
							playList = PlayerState.getPlayList();
							playIndex = PlayerState.getPlayIndex();
							playType = PlayerState.getPlayType();
							needLoadPlayList = playerService.isNeedLoadPlayList();
							source = playerService.getSource();
							objectId = playerService.getObjectId();
						}

						if (item != null && item instanceof AudioItem) {
							AudioItem audioItem = (AudioItem) item;
							String programid = "" + audioItem.getProgramid();

							// For the same track the detail and cover are fetched again, and
							// load-more is set again, because this screen instance may not have
							// them yet.
							loadAudioInfo(programid);
							String itemid = "" + audioItem.getItemid();
							int id = audioItem.getProgramid();
							resolveImageUrl(itemid, id);
							if (needLoadPlayList) {
								refreshList(!hasMoreItems);
							} else {
								refreshList(true);
							}
						} else if (item != null && item instanceof Music) {
							// Music has no cover lookup here, so the default background stays as
							// the cover.
							if (background != null) {
								setCoverBitmap(background);
							}
						}
						updateNowPlayingInfo(item);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

					} else {
						// Stopping first ensures the previous track's player is released before
						// the new list starts.
						playerService.stop();
						startPlaylist(list, position);
					}

				}
			} else {
				startPlaylist(list, position);
			}

			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void syncPlayerState() {
		// Writes this screen's list, index and type into the shared state and the flags into the
		// service without restarting playback. playerService must already be bound.
		PlayerState.setPlayList(playList);
		PlayerState.setPlayIndex(playIndex);
		PlayerState.setPlayType(playType);
		playerService.setNeedLoadPlayList(needLoadPlayList);
		playerService.setSource(source);
		playerService.setObjectId(objectId);
	}

	private void updateNowPlayingInfo(PlayableItem playable) {
		if (playable != null) {
			if (playable instanceof AudioItem) {
				AudioItem item = (AudioItem) playable;
				audioNameView.setText(item.getAudioName());
				// setSelected(true) lets the title scroll as a marquee when it is too long.
				audioNameView.setSelected(true);

				// The download button reflects the database. An audio stored as downloaded shows
				// the pressed icon and stays disabled.
				if (audioDatabase.hasAudio(item.getAudioId(), "downloaded")) {
					downloadButton
					.setImageDrawable(getResources()
							.getDrawable(
									R.drawable.download_icon_pressed));
					downloadButton.setEnabled(false);
				} else {
					if (this.isMeizu) {
						downloadButton
						.setImageDrawable(getResources().getDrawable(
								R.drawable.meizu_icon_download));
					} else {
						downloadButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.download_icon));
					}

					downloadButton.setEnabled(true);
				}
				refreshFavIcon(item);
			} else {
				Music item = (Music) playable;

				String title = item.getTitle();
				// Music falls back to the song name when it has no title.
				if (TextUtils.isEmpty(title)) {
					title = item.getSongname();
				}
				audioNameView.setText(title);
				audioNameView.setSelected(true);
				refreshMusicFavIcon(item);
				// Music tracks always get the disabled download icon.
				downloadButton.setImageDrawable(getResources().getDrawable(
						R.drawable.download_icon_unable));
				downloadButton.setEnabled(false);
			}

		}
	}

	private void loadAudioInfo(String programid) {
		// No error listener is given, so a failed detail request leaves the screen as it was.
		ApiClient.getProgramDetail(programid, detailListener, null,
				NewPlayerActivity.class.getSimpleName());
	}

	private void refreshMusicFavIcon(Music item) {
		if (FavoriteManager.isMusicFavorite(item)) {
			favButton.setImageDrawable(getResources().getDrawable(
					R.drawable.collect_icon_pressed));
		} else {
			if (this.isMeizu) {
				favButton.setImageDrawable(getResources().getDrawable(
						R.drawable.meizu_icon_fav));
			} else {
				favButton.setImageDrawable(getResources().getDrawable(
						R.drawable.collect_icon));
			}

		}
	}

	public void startPlaylist(List list, int playIndex) {
		try {
			// A null or empty list is ignored. Otherwise PlayerState and the service settings are
			// all filled in before playCurrent is called last. The playIndex parameter shadows the
			// field, and the field is not changed here.
			if (list != null && list.size() > 0) {
				PlayerState.setPlayList(list);
				PlayerState.setPlayIndex(playIndex);
				PlayerState.setPlayType(this.playType);
				playerService.setCategory(this.category);
				playerService.setSubcategory(this.subcategory);
				playerService.setSource(this.source);
				playerService.setNeedLoadPlayList(this.needLoadPlayList);
				playerService.setObjectId(objectId);
				playerService.playCurrent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void myOnClick(View v) {
		switch (v.getId()) {

		case R.id.to_pervious:
			playPrevious();
			break;
		case R.id.back_15:
			rewind(15);
			break;
		case R.id.playorpause:
			togglePlayPause((ImageButton) v);
			break;
		case R.id.forward_15:
			fastForward(15);
			break;
		case R.id.to_next:
			playNext();
			break;

		default:
			break;
		}
	}

	final PlayableItem getCurrentAudio() {
		// Comes from the shared PlayerState, so it reflects what the service plays and not
		// necessarily playList at playIndex.
		return PlayerState.getCurrentItem();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Row 2 is the program row. Tapping it opens the current AudioItem's program detail and
		// closes the player; for Music it does nothing.
		if (position < adapter.getCount()) {
			if (position == 2) {
				// 进入节目详情界面
				PlayableItem playableItem = getCurrentAudio();
				if (playableItem != null && playableItem instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) playableItem;
					openDetail(audioItem.getProgramid(),
							audioItem.getChannelId(), audioItem.getAudioType(),
							audioItem.getChannelName());
					finish();
				}
			} else {
				Object object = adapter.getItem(position);
				if (object != null) {

					if (object instanceof AudioItem) {
						MobclickAgent.onEvent(this, "vodPlayListClick",
								getStatParams());
						AudioItem audio = (AudioItem) object;
						// Free audio (ispay 0) plays at once. Paid audio that was not bought plays
						// only when allowTrialplay is not "0"; otherwise a buy-first toast is
						// shown. Bought audio plays.
						if (audio.getIspay() == 0) {
							// The position is found with indexOf, which relies on equals, so the
							// row object must match an entry of playList.
							playListItem(playList, playList.indexOf(audio));
						} else {
							if (audio.getIsbuy() == 0) {
								if (audio.getAllowTrialplay().equals("0")) {
									showToast(getString(R.string.buy_first));
								} else {
									playListItem(playList, playList.indexOf(audio));
								}
							} else {
								playListItem(playList, playList.indexOf(audio));
							}
						}
					} else if (object instanceof Music) {
						MobclickAgent.onEvent(this, "vodPlayListClick",
								getStatParams());
						Music music = (Music) object;
						playListItem(playList, playList.indexOf(music));
					} else if (object instanceof RelProgram) {
						RelProgram program = (RelProgram) object;
						int type = 0;
						// Category 3 maps to detail type 1 and 5 to type 2; anything else uses 0.
						// openDetail then picks the target screen from that type.
						switch (program.getCategoryid()) {
						case 3:
							type = 1;
							break;
						case 5:
							type = 2;
							break;
						default:
							type = 0;
							break;
						}
						openDetail(program.getProgramid(),
								program.getChannelid(), type, "");
						finish();
						MobclickAgent.onEvent(this, "vodRelatedClick",
								getStatParams());
					} else if (object instanceof Scene) {
						MobclickAgent.onEvent(this, "vodRelatedClick",
								getStatParams());
						scene = (Scene) object;
						if (scene != null) {
							// Choosing a related scene loads its theme and switches back to the
							// play-list tab to show the result.
							loadTheme(scene.getThemeid());
							radioTabs.check(R.id.radio_play_list);
						}
					}
				}
			}
		}

	}

	private void openDetail(int id, int channelId, int type,
			String subcategoryString) {
		Bundle mBundle = new Bundle();
		mBundle.putInt("ID", id);
		mBundle.putBoolean("push", false);
		mBundle.putString("source", "player");
		mBundle.putInt("objectid", channelId);
		String categoryString = "节目";
		// The type sets both the category label sent to the next screen and the activity class,
		// with type 1 going to VoiceStoryActivity.
		if (type == 1) {
			categoryString = "有声书";
		} else if (type == 2) {
			categoryString = "公开课";
		}

		mBundle.putString("category", categoryString);
		mBundle.putString("subcategory", subcategoryString);
		Intent intent = new Intent();
		if (type == 1) {
			intent.setClass(NewPlayerActivity.this, VoiceStoryActivity.class);
		} else {
			intent.setClass(NewPlayerActivity.this, ProgramDetailActivity.class);
		}
		// FLAG_ACTIVITY_NO_USER_ACTION stops this player from receiving onUserLeaveHint when the
		// next screen opens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	private String shareText;

	private void openExitTimer() {
		logEvent("vodTimingExit", getStatParams());
		Intent intent = new Intent(this, ExitTimerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

		startActivity(intent);
	}

	@Override
	public void onShareTargetSelected(int targetId) {
		PlayableItem playableItem = getCurrentAudio();
		if (playableItem != null) {
			// The two WeChat targets use their own helpers. The other targets build shareText and
			// a link from buildShareUrl. An AudioItem passes type code 1 and its own category id,
			// and Music passes type 3 with a fixed category of 4.
			switch (targetId) {
			case R.id.wx_session:
				shareToWechat(playableItem);
				break;
			case R.id.wx_friends:
				shareToMoments(playableItem);
				break;
			case R.id.sina:
				if (playableItem instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) playableItem;
					shareText = "我正在听\"" + audioItem.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！"
					+ "（来自一路听书 " + audioItem.getProgramName() + "）";
					shareToSinaWeibo(String.valueOf(audioItem
							.getAudioId()),
					1, audioItem.getSmallimgpath(),
					shareText,
					buildShareUrl(audioItem
							.getCategoryid(), audioItem
							.getProgramid(), String
							.valueOf(audioItem.getAudioId()), "program",
							"weibo"), "2");
				} else if (playableItem instanceof Music) {
					Music musicItem = (Music) playableItem;
					shareText = "我正在听\"" + musicItem.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！"
					+ "（来自一路听书 " + "）";
					shareToSinaWeibo(String.valueOf(musicItem.getSongid()),
					3,
					musicItem.getAlbumimg(),
					shareText,
					buildShareUrl(4, musicItem.getThemeid(),
							musicItem.getSongid(), "music",
							"weibo"),
							"2");
				}

				break;
			case R.id.qzone:
				if (playableItem instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) playableItem;
					shareText = "我正在听\"" + audioItem.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！"
					+ "（来自一路听书 " + audioItem.getProgramName() + "）";
					shareToQzone(
							String.valueOf(audioItem.getAudioId()),
							String.valueOf(audioItem.getProgramid()),
							1,
							audioItem.getSmallimgpath(),
							shareText,
							buildShareUrl(audioItem.getCategoryid(),
									audioItem.getProgramid(), String
									.valueOf(audioItem.getAudioId()),
									"program", "qzone"), "2");
				} else if (playableItem instanceof Music) {
					Music musicItem = (Music) playableItem;
					shareText = "我正在听\"" + musicItem.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！"
					+ "（来自一路听书 " + "）";
					shareToQzone(musicItem.getSongid(), "0",
							3,
							musicItem.getAlbumimg(),
							shareText,
							buildShareUrl(4, musicItem.getThemeid(),
									musicItem.getSongid(), "music",
									"qzone"), "2");
				}
				break;

			case R.id.tx_weibo:
				if (playableItem instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) playableItem;
					shareText = "我正在听\"" + audioItem.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！"
					+ "（来自一路听书 " + audioItem.getProgramName() + "）";
					shareToTencentWeibo(
							String.valueOf(audioItem.getAudioId()),
							String.valueOf(audioItem.getProgramid()),
							1,
							"",
							shareText,
							buildShareUrl(audioItem.getCategoryid(),
									audioItem.getProgramid(), String
									.valueOf(audioItem.getAudioId()),
									"program", "tweibo"), "2");

				} else if (playableItem instanceof Music) {
					Music musicItem = (Music) playableItem;
					shareText = "我正在听\"" + musicItem.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！"
					+ "（来自一路听书 " + "）";
					shareToTencentWeibo(musicItem.getSongid(), "0",
							3,
							"",
							shareText,
							buildShareUrl(4, musicItem.getThemeid(),
									musicItem.getSongid(), "music",
									"tweibo"), "2");
				}
				break;

			case R.id.qq:
				if (playableItem instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) playableItem;
					shareText = "我正在听\"" + audioItem.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！"
					+ "（来自一路听书 " + audioItem.getProgramName() + "）";
					shareToQQ(String.valueOf(audioItem
							.getAudioId()),
							String.valueOf(audioItem.getProgramid()),
					1,
					audioItem.getSmallimgpath(),
					shareText,
					buildShareUrl(audioItem
							.getCategoryid(), audioItem
							.getProgramid(), String
							.valueOf(audioItem.getAudioId()), "program",
							"qzone"), "2");
				} else if (playableItem instanceof Music) {
					Music musicItem = (Music) playableItem;
					shareText = "我正在听\"" + musicItem.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！"
					+ "（来自一路听书 " + "）";
					shareToQQ(musicItem.getSongid(), "0",
							3,
							musicItem.getAlbumimg(),
							shareText,
							buildShareUrl(4, musicItem.getThemeid(),
									musicItem.getSongid(), "music",
									"qq"), "2");
				}

				break;
			case R.id.douban:
				if (playableItem instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) playableItem;
					shareText = "我正在听\"" + audioItem.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！"
					+ "（来自一路听书 " + audioItem.getProgramName() + "）";
					shareToDouban(String.valueOf(audioItem.getAudioId()),
							1,
							audioItem.getSmallimgpath(),
							shareText,
							buildShareUrl(audioItem
									.getCategoryid(), audioItem
									.getProgramid(), String
									.valueOf(audioItem
											.getAudioId()),
									"program",
									"douban"), "2");
				} else if (playableItem instanceof Music) {
					Music musicItem = (Music) playableItem;
					// For Music on this target the share text uses a different hashtag-style
					// template from the other targets.
					shareText = "我正在收听#一路听书#的歌曲#" + musicItem.getSongname()
					+ "#,一起来收听吧! ";
					shareToDouban(String.valueOf(musicItem.getSongid()),
							3,
							musicItem.getAlbumimg(),
							shareText,
							buildShareUrl(4, musicItem.getThemeid(),
									musicItem.getSongid(), "music",
									"douban"), "2");
				}
				break;
			default:
				break;
			}
		}

	}

	private void shareToWechat(PlayableItem playableItem) {
		// The local shareText shadows the field of the same name, so WeChat shares do not change
		// the text stored by the other targets.
		String iconUrl = "";
		String shareTitle = "";
		String shareTitleUrl = "";
		String shareText = "";

		String shareUrl = playableItem.getShareUrl();
		// The item's stream url goes in as the music url, so without it nothing is shared and a
		// toast reports the failure.
		if (TextUtils.isEmpty(shareUrl)) {
			showToast(getString(R.string.get_playurl_failed));
		} else {
			if (playableItem instanceof AudioItem) {
				AudioItem audioItem = (AudioItem) playableItem;
				iconUrl = audioItem.getSmallimgpath();
				shareTitle = audioItem.getAudioName();
				shareText = "我正在听\"" + audioItem.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！"
				+ "（来自一路听书 " + audioItem.getProgramName() + "）";
				String audioid = "" + audioItem.getAudioId();
				int categoryid = audioItem.getCategoryid();
				int programid = audioItem.getProgramid();
				// The title link carries the audio id, platform, app version and a
				// category-program-audio triple in the p parameter.
				shareTitleUrl = "http://radio.example/pp.php?t=p&aid="
					+ audioid + "&s=weixin&pf="
					+ "android" + "&v="
					+ FMApplication.getInstance().getString(R.string.version_name) + "&p="
					+ categoryid + "-" + programid + "-" + audioid;

			} else if (playableItem instanceof Music) {
				Music musicItem = (Music) playableItem;
				iconUrl = musicItem.getAlbumimg();
				shareTitle = musicItem.getSongname();
				shareText = "我正在听\"" + musicItem.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！"
				+ "（来自一路听书 " + "）";
				String songid = musicItem.getSongid();
				int themeid = musicItem.getThemeid();
				shareTitleUrl = "http://radio.example/pp.php?t=m&aid="
					+ songid + "&s=weixin&pf=" + "android"
					+ "&v="
					+ FMApplication.getInstance().getString(R.string.version_name)
					+ "&p=4" + "-" + themeid + "-" + songid;
			}

			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setShareType(5);
			sp.setTitle(shareTitle);
			sp.setText(shareText);
			sp.setImageUrl(iconUrl);
			sp.setMusicUrl(shareUrl);
			sp.setUrl(shareTitleUrl);
			Platform weixin = ShareSDK.getPlatform(this, Wechat.NAME);
			// Results come back through onComplete, onError or onCancel on this activity.
			weixin.setPlatformActionListener(this);
			weixin.share(sp);
			// The share is recorded as soon as it is handed to ShareSDK, before the platform
			// reports any outcome.
			recordShare(playableItem.getCollectItemid(), shareTitle
					+ shareText, "2");
		}
	}

	/**
	 * Same steps as shareToWechat, sent through the WechatMoments platform.
	 */
	private void shareToMoments(PlayableItem playableItem) {
		String iconUrl = "";
		String shareTitle = "";
		String shareTitleUrl = "";
		String shareText = "";

		String shareUrl = playableItem.getShareUrl();
		if (TextUtils.isEmpty(shareUrl)) {
			showToast(getString(R.string.get_playurl_failed));
		} else {
			if (playableItem instanceof AudioItem) {
				AudioItem audioItem = (AudioItem) playableItem;
				iconUrl = audioItem.getSmallimgpath();
				shareTitle = audioItem.getAudioName();
				shareText = "我正在听\"" + audioItem.getAudioName() + "\"内容很精彩，小伙伴们一起来听吧！"
				+ "（来自一路听书 " + audioItem.getProgramName() + "）";
				String audioid = "" + audioItem.getAudioId();
				int categoryid = audioItem.getCategoryid();
				int programid = audioItem.getProgramid();
				shareTitleUrl = "http://radio.example/pp.php?t=p&aid="
					+ audioid + "&s=weixin&pf="
					+ "android" + "&v="
					+ FMApplication.getInstance().getString(R.string.version_name) + "&p="
					+ categoryid + "-" + programid + "-" + audioid;

			} else if (playableItem instanceof Music) {
				Music musicItem = (Music) playableItem;
				iconUrl = musicItem.getAlbumimg();
				shareTitle = musicItem.getSongname();
				shareText = "我正在听\"" + musicItem.getSongname() + "\"内容很精彩，小伙伴们一起来听吧！"
				+ "（来自一路听书 " + "）";
				String songid = musicItem.getSongid();
				int themeid = musicItem.getThemeid();
				shareTitleUrl = "http://radio.example/pp.php?t=m&aid="
					+ songid + "&s=weixin&pf=" + "android"
					+ "&v="
					+ FMApplication.getInstance().getString(R.string.version_name)
					+ "&p=4" + "-" + themeid + "-" + songid;
			}

			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.setShareType(5);
			sp.setTitle(shareTitle);
			sp.setText(shareText);
			sp.setImageUrl(iconUrl);
			sp.setMusicUrl(shareUrl);
			sp.setUrl(shareTitleUrl);
			Platform weixin = ShareSDK.getPlatform(this, WechatMoments.NAME);
			weixin.setPlatformActionListener(this);
			weixin.share(sp);
			recordShare(playableItem.getCollectItemid(), shareTitle
					+ shareText, "2");
		}
	}

	/**
	 * Builds the share link's query in a fixed order: aid, t, s, pf, v, p. For example, (4, 12,
	 * "99", "music", "weibo") gives "aid=99&t=m&s=weibo&pf=android&v=<version>&p=4-12-99". A
	 * shareType other than music or program adds no t, and only weibo, tweibo and qzone add an s
	 * parameter.
	 */
	private String buildShareUrl(int categoryId, int programId, String aid,
			String shareType, String sharePlatform) {
		StringBuilder url = new StringBuilder();
		url.append("http://radio.example/pp.php?");

		url.append("aid=").append(aid);

		if (shareType.equals("music")) {
			url.append("&t=m");
		} else if (shareType.equals("program")) {
			url.append("&t=p");
		}

		if (sharePlatform.equals("weibo")) {
			url.append("&s=weibo");
		} else if (sharePlatform.equals("tweibo")) {
			url.append("&s=tweibo");
		} else if (sharePlatform.equals("qzone")) {
			url.append("&s=qzone");
		}

		url.append("&pf=").append("android");
		url.append("&v=").append(getString(R.string.version_name));
		url.append("&p=").append(categoryId).append("-").append(programId)
		.append("-").append(aid);
		return url.toString();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both tasks start only while the screen is visible and are removed again in onStop.
		handler.post(progressTask);
		handler.post(exitTimerTask);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(progressTask);
		handler.removeCallbacks(exitTimerTask);
	}

	final void updateProgress() {

		int duration = 0;
		int progress = 0;
		if (playerService != null) {
			// In the "stop" state the times and the seek bar are reset to zero.
			if ("stop".equals(PlayerState.getPlayState())) {

				if (currentTimeView != null) {
					currentTimeView.setText(formatTime(0));
				}
				if (totalTimeView != null) {
					totalTimeView.setText(formatTime(0));
				}
				if (seekBar != null) {
					seekBar.setProgress(0);
				}
			} else {
				// Takes over the service's index so previous and next work from the track actually
				// playing.
				playIndex = PlayerState.getPlayIndex();
				// While playing, the values come live from the service. When paused, the position
				// saved on the current item is used instead.
				if (playerService.isPlaying()) {

					duration = playerService.getDuration();
					progress = playerService.getCurrentPosition();
					if (currentTimeView != null) {
						currentTimeView.setText(formatTime(progress));
					}
					if (totalTimeView != null) {
						totalTimeView.setText(formatTime(duration));
					}
					if (seekBar != null) {
						seekBar.setMax(duration);
						// The bar is not moved while the user holds it, so a drag is not
						// overwritten by each tick.
						if (seekBar.isPressed() == false) {
							seekBar.setProgress(progress);
						}
					}
				} else {
					PlayableItem playableItem = getCurrentAudio();
					if (playableItem != null) {
						duration = playableItem.getTotalLength();
						progress = playableItem.getCurrentPlayPosition();
					}

					if (currentTimeView != null) {
						currentTimeView.setText(formatTime(progress));
					}
					if (totalTimeView != null) {
						totalTimeView.setText(formatTime(duration));
					}
					if (seekBar != null) {
						seekBar.setMax(duration);
						if (seekBar.isPressed() == false) {
							seekBar.setProgress(progress);
						}
					}

				}

			}
		}

		// The list and the timer view are refreshed on every tick, even with no service bound.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateExitTimerView();
	}

	public void seekTo(int position) {
		if (null != playerService) {
			try {
				playerService.seekTo(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs always hides the soft keyboard opened for the comment box.
		if (commentInput != null) {
			((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(commentInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		switch (checkedId) {
		case R.id.radio_play_list:
			listTab = 0;
			// On the play-list tab, load-more follows hasMoreItems only for server-paged lists.
			if (needLoadPlayList) {
				refreshList(!hasMoreItems);
			} else {
				refreshList(true);
			}
			break;
		case R.id.radio_comment:
			MobclickAgent.onEvent(this, "vodComment");
			pinnedListView.setNoMoreItems(true);
			pinnedListView.refreshComplete();

			// Comments are loaded only for AudioItem tracks, from their comment url.
			if (getCurrentAudio() != null
					&& getCurrentAudio() instanceof AudioItem) {
				AudioItem item = (AudioItem) getCurrentAudio();
				initComments(item.getCommentUrl());
			}

			break;
		case R.id.radio_program:

			pinnedListView.setNoMoreItems(true);
			pinnedListView.refreshComplete();
			if (getCurrentAudio() != null) {
				if (getCurrentAudio() instanceof AudioItem) {
					// Related data is requested only when nothing is cached. listTab switches to 1
					// here only when cached data already exists.
					if (relatedPrograms == null || relatedPrograms.size() == 0) {
						AudioItem item = (AudioItem) getCurrentAudio();
						loadRelatedInfo("" + item.getItemid(), ""
								+ item.getChannelId(), "" + item.getCategoryid());
					} else {
						listTab = 1;
					}
				} else if (getCurrentAudio() instanceof Music) {
					if (relatedMusic == null || relatedMusic.size() == 0) {
						loadRelatedMusic();
					} else {
						listTab = 1;
					}
				}
			}
			break;

		default:
			break;
		}
		// Every tab change redraws the list, so the adapter can show the data that matches
		// listTab.
		adapter.notifyDataSetChanged();
	}

	private void playAudio(AudioItem programDetailItem, boolean showDialog,
			boolean getRecommend) {
		// Cleared before each request, so load-more stays off unless the response turns it back
		// on.
		hasMoreItems = false;

		PlayListListener listener = new PlayListListener(
				this, showDialog, programDetailItem, getRecommend);
		PlayListErrorListener audioErrorCallback = new PlayListErrorListener(this, showDialog);

		// The dialog appears only for a first fetch in mode "1" with showDialog true. Pages loaded
		// by onLoadMore stay silent.
		if ("1".equals(loadMode) && showDialog) {
			if (playlistDialog != null && !playlistDialog.isShowing()) {
				playlistDialog.show();
			}
		}

		audioRequest = ApiClient.getPlayList(loadMode,
				programDetailItem.getItemid(), programDetailItem.getProgramid(),
				listener, audioErrorCallback,
				NewPlayerActivity.class.getSimpleName());

	}


	private void loadTheme(int themeid) {
		// Shows the scene dialog before the request; themeListener or themeErrorListener handles
		// the result.
		if (loadingSceneDialog != null && loadingSceneDialog.isShowing() == false) {
			loadingSceneDialog.show();
		}

		ApiClient.getThemeDetail(themeid, themeListener,
				themeErrorListener, NewPlayerActivity.class.getSimpleName());
	}

	private void loadRelatedInfo(String id, String channelId, String category) {
		if (relProgramDialog != null && relProgramDialog.isShowing() == false) {
			relProgramDialog.show();
		}
		relatedRequest = ApiClient.getRelatedPrograms(id, channelId, category,
				relatedListener, relatedErrorListener,
				NewPlayerActivity.class.getSimpleName());
	}

	private void loadRelatedMusic() {

		RelatedMusicErrorListener errorCallback = new RelatedMusicErrorListener(this);
		RelatedMusicListener listener = new RelatedMusicListener(this);

		if (relProgramDialog != null && !relProgramDialog.isShowing()) {
			relProgramDialog.show();
		}

		// Fixed arguments 1 and 4 go to the related-music request. The same relProgramDialog is
		// shown as for related programs.
		relatedRequest = ApiClient.getRelatedMusic(1, 4, listener,
				errorCallback, NewPlayerActivity.class.getSimpleName());

	}

	void toggleSubscribe(AudioItem item) {
		String subscribeType;

		int isfav = item.getIsfav();
		int cid = item.getChannelId();
		int pid = item.getProgramid();
		// isfav 1 means subscribed and sends "0" to unsubscribe. Any other value sends "1" to
		// subscribe.
		if (isfav == 1) {
			// 取消订阅
			UnsubscribeListener listener = new UnsubscribeListener(this, item);
			UnsubscribeErrorListener error = new UnsubscribeErrorListener(this);

			if (unsubscribeDialog != null && !unsubscribeDialog.isShowing()) {
				unsubscribeDialog.show();
			}

			subscribeType = "0";

			subscribeRequest = ApiClient.subscribe(subscribeType, cid, pid, listener, error, NewPlayerActivity.class.getSimpleName());
			// After the request, subscribeType is reused as the analytics label, "delete" or
			// "add".
			subscribeType = "delete";

		} else {
			// 开始订阅
			SubscribeListener listener = new SubscribeListener(this, item);
			SubscribeErrorListener error = new SubscribeErrorListener(this);

			if (subscribeDialog != null && !subscribeDialog.isShowing()) {
				subscribeDialog.show();
			}

			subscribeType = "1";
			subscribeRequest = ApiClient.subscribe(subscribeType, cid, pid, listener, error, NewPlayerActivity.class.getSimpleName());
			subscribeType = "add";
		}

		HashMap params = getStatParams();
		params.put("type", subscribeType);
		MobclickAgent.onEvent(this, "vodSubcribe", params);
	}


	private void resolveImageUrl(String itemid, int programid) {
		// The cover url is cached by program id. A cache miss asks the server, and a hit loads the
		// image at once.
		String imageUrl = LocalCache.getInstance().getCoverUrl(programid);
		if (TextUtils.isEmpty(imageUrl)) {

			ApiClient.getCoverUrl(itemid, new CoverUrlListener(this, programid),
					new CoverUrlErrorListener(this), NewPlayerActivity.class.getSimpleName());

		} else {
			loadImage(imageUrl, programid);
		}

	}

	void loadImage(String smallimgpath, int programid) {
		// Requests the cover at screen width by list height, the same size as the default
		// background.
		imageSize.width = getResources().getDisplayMetrics().widthPixels;
		imageSize.height = getListHeight();

		imageLoader.loadImage(smallimgpath, new CoverImageCallback(this, programid), imageSize);
	}

	final void resumeFromIntent() {
		// Push and url launches refetch the play list starting from the first item, with the
		// dialog shown and recommendations requested. A launch with a scene loads the theme. All
		// other launches go through the service.
		if ("push".equals(source) || "url".equals(source)) {
			if (playList != null && playList.size() > 0) {
				PlayableItem playableItem = (PlayableItem) playList.get(0);
				if (playableItem != null && playableItem instanceof AudioItem) {
					AudioItem audioItem = (AudioItem) playableItem;
					loadMode = "1";
					playAudio(audioItem, true, true);
				}

			}
		} else if (scene != null) {
			loadTheme(scene.getThemeid());
		} else {
			startPlayerService();
		}
	}

	final HashMap getStatParams() {
		// A new map is built on each call, so callers can add keys such as "source" or "type"
		// without affecting other events.
		HashMap paramsMap = new HashMap(3);
		paramsMap.put("category", category);
		paramsMap.put("subcategory", subcategory);
		return paramsMap;
	}

	private void logEvent(String key, HashMap params) {
		MobclickAgent.onEvent(this, key, params);
	}

	@Override
	public void onLoadMore() {
		// On the play-list tab the last loaded item is the anchor for the next page. If that item
		// is Music, or the list is empty, nothing is requested. The related tab has no paging.
		if (listTab == 0) {
			AudioItem last = getLastAudio();
			if (last != null) {
				loadMode = "3";
				playAudio(last, false, false);
			}
		} else if (listTab == 2) {
			if (getCurrentAudio() != null
					&& getCurrentAudio() instanceof AudioItem) {
				AudioItem item = (AudioItem) getCurrentAudio();
				commentLoadMode = "getMore";
				// The page is advanced before the request.
				commentPage++;
				fetchComments(item.getCommentUrl());
			}
		}
	}

	private AudioItem getLastAudio() {

		if (playList == null || playList.size() == 0) {
			return null;
		} else if (playList.get(playList.size() - 1) instanceof AudioItem) {
			return (AudioItem) playList.get(playList.size() - 1);
		} else {
			return null;
		}
	}

	private void publishComment(Comment comment, String content, String id,
			String title, String type) {
		// The text is kept in pendingComment for the result handler.
		pendingComment = new NoPass();
		pendingComment.setComment_contents(content);

		List pairs = new ArrayList();
		pairs.add(new BasicNameValuePair("docName", id));
		pairs.add(new BasicNameValuePair("docUrl", title));
		pairs.add(new BasicNameValuePair("content", content));
		pairs.add(new BasicNameValuePair("backurl",
				getString(R.string.diantaiwebpage)));

		// skey is computed from the same id and title values that are sent in the form.
		String secretKey = ApiClient.getSecretKey(id, title);
		pairs.add(new BasicNameValuePair("skey", secretKey));

		String username = UserPrefs.getInstance().getString("username");
		// A missing username is sent as an empty ext1 value instead of being left out.
		if (TextUtils.isEmpty(username)) {
			username = "";
		}

		// quoteId is added only for replies.
		if (comment != null) {
			pairs.add(new BasicNameValuePair("quoteId", ""+comment.getComment_id()));
		}

		pairs.add(new BasicNameValuePair("ext1", username));

		// The publish runs as an async task and reports back through commentHandler, with the
		// replied-to comment passed along.
		new CommentPublishTask(commentHandler, pairs, comment).execute(getString(R.string.doPublishUrl));

		String smid = LoginSession.getInstance().getSessionId();
		String sauth = LoginSession.getInstance().getAuthToken();
		// The comment is also synced to the account only when both session values exist. This is a
		// separate request whose result does not affect the publish.
		if (!TextUtils.isEmpty(smid) && !TextUtils.isEmpty(sauth)){
			ApiClient.syncComment(new CommentSyncListener(this), new CommentSyncErrorListener(this),
					NewPlayerActivity.class.getSimpleName(), smid, type, content, sauth, "2");
		}
	}

	private void initComments(String commentUrl) {
		commentLoadMode = "init";
		// The list and paging are reset before the first page is requested, so stale comments from
		// another track are never combined with new ones.
		resetComments();
		fetchComments(commentUrl);
	}

	final void resetComments() {
		commentList.clear();
		commentPage = 1;
		commentTotal = 0;
	}

	private void fetchComments(String commentUrl) {
		CommentListener successListener = new CommentListener(this, commentUrl);

		CommentErrorListener errorListener = new CommentErrorListener(this);

		// Only the first page shows the loading dialog; later pages rely on the list footer.
		if (commentLoadMode.equals("init")) {
			if (commentDialog != null && !commentDialog.isShowing()) {
				commentDialog.setMessage("正在加载评论……");
				commentDialog.show();
			}
		}

		ApiClient.getComments(commentUrl, commentPage, successListener, errorListener, NewPlayerActivity.class.getSimpleName());
	}

	protected void refreshCommentList() {
		adapter.notifyDataSetChanged();

		List result = new ArrayList();
		result.addAll(commentList);
		// removeAll uses equals, so newCount counts loaded comments not already in
		// existingComments.
		result.removeAll(existingComments);
		int newCount = result.size();
		if (commentLoadMode.equals("init")) {
			// After a first load, load-more is switched off when nothing is new or when everything
			// has arrived. For example, 20 new of 45 total leaves it on.
			if (newCount == 0 || newCount == commentTotal) {
				pinnedListView.setNoMoreItems(true);
			} else {
				pinnedListView.setNoMoreItems(false);
			}
			pinnedListView.refreshComplete();
		} else if (commentLoadMode.equals("getMore")) {
			// For later pages, load-more is switched off once the new count reaches the reported
			// total. The footer is then closed with loadMoreComplete, not refreshComplete.
			if (newCount == commentTotal) {
				pinnedListView.setNoMoreItems(true);
			} else {
				pinnedListView.setNoMoreItems(false);
			}
			pinnedListView.loadMoreComplete();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// ShareSDK may report on a background thread, so UI feedback is posted to the main thread.
		// Only action 9 gets feedback.
		if (action == 9) {
			runOnUiThread(new ShareCancelRunnable(this));
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		if (action == 9) {
			runOnUiThread(new ShareCompleteRunnable(this));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		// The error is printed for every action, but feedback is shown only for action 9.
		error.printStackTrace();
		if (action == 9) {
			runOnUiThread(new ShareErrorRunnable(this, error));
		}
	}

}
