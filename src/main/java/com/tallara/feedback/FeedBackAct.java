package com.tallara.feedback;

import com.tallara.feedback.v2.FeedBackActNew;

/**
 * The feedback screen of the old version, chosen when the new version is switched off; it shows
 * the same pages.
 */
public class FeedBackAct extends FeedBackActNew {
}
