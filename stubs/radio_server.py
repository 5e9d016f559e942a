#!/usr/bin/env python3
"""Stand-in for the radio's API server, which can't be had here.

Every answer is computed from radio_data.json: a program's episodes are numbered
programid * 100 + n (item id and audio id alike), a scene's songs "s<themeid>-<n>".
It listens on the port of the app's API setting (api_url in src/main/res/values/strings.xml).
Run: python3 stubs/radio_server.py
"""
import hashlib, json, os, re, struct, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
STRINGS = os.path.join(HERE, "..", "src", "main", "res", "values", "strings.xml")
BASE = re.search(r'name="api_url">([^<]+)<', open(STRINGS, encoding="utf-8").read()).group(1)
PORT = urlparse(BASE).port
DATA = json.load(open(os.path.join(HERE, "radio_data.json"), encoding="utf-8"))
PROGRAMS = {p["programid"]: p for p in DATA["programs"]}
PAGE = 20
COMMENT_PAGE = 10
lock = threading.Lock()
subscribed = set()
comments = {doc: [{"comment_id": int(doc) * 1000 + n, "username": "听友%d" % n,
                   "comment_contents": "第%d条评论" % n} for n in range(1, count + 1)]
            for doc, count in DATA["comments"].items()}


def episode(p, n):
    aid = p["programid"] * 100 + n
    return {"itemid": aid, "audioId": aid, "programid": p["programid"], "channelId": p["channelid"],
            "categoryid": p["categoryid"], "audioType": 1 if p["categoryid"] == 3 else 0,
            "audioName": "%s 第%d集" % (p["name"], n), "programName": p["name"],
            "channelName": "频道%d" % p["channelid"], "totalFileSize": p["sizeKB"],
            "smallimgpath": BASE + "img/%d.png" % p["programid"], "shareUrl": BASE + "audio/%d" % aid,
            "commentUrl": BASE + "comments?doc=%d" % aid, "isfav": int(p["programid"] in subscribed),
            "ispay": p.get("ispay", 0), "isbuy": 0, "allowTrialplay": p.get("allowTrialplay", "1")}


def songs(themeid):
    scene = next(s for s in DATA["scenes"] if s["themeid"] == themeid)
    return [{"songid": "s%d-%d" % (themeid, n), "songname": "%s %d" % (scene["name"], n), "themeid": themeid,
             "albumimg": BASE + "img/%d.png" % themeid, "shareUrl": BASE + "audio/s%d-%d" % (themeid, n)}
            for n in range(1, scene["songs"] + 1)]


def png(seed):
    """A 16 x 16 PNG of one colour."""
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(
        ">I", zlib.crc32(kind + data))
    raw = (b"\0" + bytes([seed * 70 % 256, seed * 130 % 256, 200]) * 16) * 16
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 16, 16, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def program_of(itemid):
    return PROGRAMS[int(itemid) // 100]


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, code, body, kind="application/octet-stream"):
        if not isinstance(body, bytes):
            body, kind = json.dumps(body, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8"
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        path = url.path.strip("/")
        try:
            with lock:
                code, body = 200, self.answer(path, q)
        except (KeyError, ValueError, StopIteration):
            code, body = 404, {"error": "not found"}
        self.send(code, body)

    def answer(self, path, q):
        if path == "playlist":
            p = PROGRAMS[int(q["programid"])]
            items = [episode(p, n) for n in range(1, p["episodes"] + 1)]
            itemid = int(q.get("itemid", 0))
            start = [i["itemid"] for i in items].index(itemid) if itemid else 0
            start += q["mode"] == "3"
            return {"list": items[start:start + PAGE], "more": start + PAGE < len(items)}
        if path == "program":
            p = PROGRAMS[int(q["programid"])]
            return {"name": p["name"], "summary": p["summary"], "count": p["episodes"],
                    "subscribed": int(p["programid"] in subscribed)}
        if path == "cover":
            return {"url": BASE + "img/%d.png" % program_of(q["itemid"])["programid"]}
        if path.startswith("img/"):
            return png(int(path[4:-4]))
        if path == "related":
            own = program_of(q["id"])
            return {"list": [{"programid": p["programid"], "channelid": p["channelid"],
                              "categoryid": p["categoryid"], "name": p["name"]}
                             for p in DATA["programs"]
                             if p["categoryid"] == int(q["categoryid"]) and p is not own]}
        if path == "scenes":
            page, size = int(q["page"]), int(q["size"])
            return {"list": [{"themeid": s["themeid"], "name": s["name"]}
                             for s in DATA["scenes"][(page - 1) * size:page * size]]}
        if path == "theme":
            return {"list": songs(int(q["themeid"]))}
        if path == "subscribe":
            pid = PROGRAMS[int(q["programid"])]["programid"]
            (subscribed.add if q["type"] == "1" else subscribed.discard)(pid)
            return {"result": 1, "subscribed": int(pid in subscribed)}
        if path == "comments":
            page = int(q.get("page", 1))
            found = comments.get(q["doc"], [])
            return {"list": found[(page - 1) * COMMENT_PAGE:page * COMMENT_PAGE], "total": len(found)}
        if path == "sync":
            if not q.get("smid") or not q.get("sauth"):
                raise KeyError("login")
            return {"result": 1}
        if path.startswith("audio/"):
            aid = path[6:]
            size = DATA["songKB"] if aid.startswith("s") else program_of(aid)["sizeKB"]
            return b"\0" * (size * 1024)
        raise KeyError(path)

    def do_POST(self):
        if urlparse(self.path).path.strip("/") != "publish":
            return self.send(404, {"error": "not found"})
        form = {k: v[0] for k, v in parse_qs(
            self.rfile.read(int(self.headers["Content-Length"])).decode("utf-8")).items()}
        skey = hashlib.md5((form.get("docName", "") + form.get("docUrl", "")).encode("utf-8")).hexdigest()
        if form.get("skey") != skey:
            return self.send(403, {"result": 0, "error": "bad skey"})
        if not form.get("content"):
            return self.send(400, {"result": 0, "error": "empty"})
        with lock:
            found = comments.setdefault(form["docName"], [])
            comment = {"comment_id": int(form["docName"]) * 1000 + len(found) + 1,
                       "username": form.get("ext1", ""), "comment_contents": form["content"]}
            if "quoteId" in form:
                comment["quoteId"] = int(form["quoteId"])
            found.append(comment)
        self.send(200, {"result": 1, "comment_id": comment["comment_id"]})


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
