package com.ixvonix.lib

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The picture strip of a store page: one image per item (a picture's preview, or an image address),
 * from the loaded part of the list it is given; tells its listener each time a list arrives.
 */
class PicturePagedListAdapter(private val context: Context) : RecyclerView.Adapter<PicturePagedListAdapter.PictureHolder>() {

    interface OnListUpdatedListener {
        fun onListUpdated()
    }

    var onListUpdatedListener: OnListUpdatedListener? = null

    private val items = ArrayList<Any>()

    fun submitList(list: List<*>?) {
        items.clear()
        list?.filterNotNullTo(items)
        notifyDataSetChanged()
        if (items.isNotEmpty()) onListUpdatedListener?.onListUpdated()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        val size = (parent.height.takeIf { it > 0 } ?: DensityUtils.dpToPx(96f).toInt())
        val image = ImageView(context)
        image.layoutParams = RecyclerView.LayoutParams(size, size)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return PictureHolder(image)
    }

    override fun onBindViewHolder(holder: PictureHolder, position: Int) {
        val item = items[position]
        val address = if (item is PaintingTaskBrief) item.preview else item as? String
        Glide.with(holder.image).load(address).into(holder.image)
    }

    class PictureHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
