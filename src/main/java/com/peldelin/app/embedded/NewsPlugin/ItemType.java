package com.peldelin.app.embedded.NewsPlugin;

/**
 * An item with a page or text (ITEM), or with an audio or video enclosure to play (MEDIA).
 */
enum ItemType { ITEM, MEDIA }
