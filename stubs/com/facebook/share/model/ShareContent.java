// Stand-in for Facebook share content (outside social service, not rebuilt here): what a share
// dialog can show.
package com.facebook.share.model;

public abstract class ShareContent {
}
