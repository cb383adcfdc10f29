package com.norsalix.art.activity.fragment

import androidx.fragment.app.DialogFragment

/** A picture's options dialog that the painting screen keeps while it waits to show it. */
class TaskOptionsDialogFragment : DialogFragment()
