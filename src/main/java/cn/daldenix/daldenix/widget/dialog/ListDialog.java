/*
 * Dialog showing a title, a message and a RecyclerView list, with cancel and confirm buttons. The
 * list starts empty; setData swaps in the items and setSelectedPosition marks one through the
 * adapter. Item taps report their position to the ItemSelectListener without closing the dialog.
 * Confirm closes the dialog and reports -1, so a listener can tell the two apart. The chainable
 * setters change the inflated views directly.
 */
package cn.daldenix.daldenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.adapter.ICBaseBottomSheetListAdapter;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import listener.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {

    private ItemSelectListener listener;
    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView messageView;
    private RecyclerView listView;
    private ICBaseBottomSheetListAdapter adapter;

    public ListDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_cuspicker, null);
        titleView = dialogView.findViewById(R.id.number_picker);
        cancelButton = dialogView.findViewById(R.id.date_picker_cancel);
        confirmButton = dialogView.findViewById(R.id.date_picker_done);
        messageView = dialogView.findViewById(R.id.number_list);
        listView = dialogView.findViewById(R.id.disconnect_dialog_title);
	 // The adapter starts with an empty list, so it exists before any setData or
	 // setSelectedPosition call.
	 adapter = new ICBaseBottomSheetListAdapter(new ArrayList<>());
        listView.setAdapter(adapter);
        //设置一下文本
        setCancelText(ViewHelper.getAppString(R.string.cancel));
        setConfirmText(ViewHelper.getAppString(R.string.confirm));
        setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The fixed 320dp width is converted to pixels for this screen, for example 640px at
        // density 2; the height follows the content.
        layoutParams.width = SizeUtils.dp2px(320);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));

	adapter.setOnItemClickListener(this::onItemClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Item taps leave the dialog open and pass the tapped adapter position, counted from 0.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onItemSelected(view, position);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Confirm closes the dialog in every case, then reports -1 if a listener is set, marking a
     * confirm rather than an item tap.
     */
    private void onConfirmClick(View view) {
        dismiss();
        if (listener != null) {

            listener.onItemSelected(view, -1);

        }
    }

    public ListDialog setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
        return this;
    }

    /**
     * Hands the index to the adapter's selectItem; the adapter is always created in initView.
     */
    public void setSelectedPosition(int selected) {
        if (adapter != null) {
            adapter.selectItem(selected);
        }
    }

    public ListDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public ListDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public ListDialog setItemListener(ItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public ListDialog setLayoutManager(RecyclerView.LayoutManager manager) {
        this.listView.setLayoutManager(manager);
        return this;
    }

    /**
     * Replaces the adapter's items with this list. The List is raw, so its items must be what
     * ICBaseBottomSheetListAdapter binds.
     */
    public ListDialog setData(List data) {
        adapter.setNewData(data);
        return this;
    }

    /**
     * This takes a String, so it overloads Dialog.setTitle rather than overriding it. It writes
     * the title view inside the layout, while a call with any other CharSequence still reaches
     * Dialog's own version.
     */
    public ListDialog setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }

    public ListDialog setMessage(String message) {
        this.messageView.setText(message);
        return this;
    }
}
