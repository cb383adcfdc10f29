package com.norsalix.art.activity;

/** The theme page's listener for its adapter's extra rows; the page shows none, so it has nothing to handle. */
final class ThemeAdapterListener {
}
