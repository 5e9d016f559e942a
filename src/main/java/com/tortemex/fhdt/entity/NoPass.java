package com.tortemex.fhdt.entity;

/**
 * A published comment still awaiting review.
 */
public class NoPass extends Comment {
}
