package com.norsalix.art.model

/** A loading cover of another version: once it may hide (ActionRunnable 18), its hide listener runs once. Nothing creates it. */
class LoadingAnimationItem {
    var canHideLoading: Boolean = false
    var hideLoadingListener: (() -> Unit)? = null
}
