package com.cyvoro.common.widget.list.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 持有 item ViewBinding 的 ViewHolder
 */
class ViewBindingHolder<VB : ViewBinding>(val binding: VB, view: View) : BaseViewHolder(view)
