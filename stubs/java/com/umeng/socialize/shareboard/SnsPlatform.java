// Stand-in for Umeng socialize's share-board entry (share SDK, not served by any registry). The
// app reads nothing from it; the chosen platform comes as the SHARE_MEDIA beside it.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
