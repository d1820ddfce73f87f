/*
 * Binds a list of page bitmaps to RecyclerView rows. Each row inflates layout_pdf_item, shows its
 * page image and hides the separator after the last page. setData only swaps the list and does not
 * call notifyDataSetChanged, so whoever replaces the data must also refresh the adapter.
 */
package com.galvilio.pdfview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvilio.pdfview.R$id;
import com.galvilio.pdfview.R$layout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a PDF, one bitmap a row (layout_pdf_item); a gap separates the pages.
 */
public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.PdfHolder> {

    private final Context context;
    private List data = new ArrayList();

    public PdfAdapter(Context context, List data) {
        this.context = context;
        setData(data);
    }

    public void setData(List data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
        // null; a non-null list is kept by reference, so later changes to it appear on the next
        // bind.
        this.data = data == null ? new ArrayList() : data;
    }

    @NonNull
    @Override
    public PdfHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R$layout.layout_pdf_item, parent, false);
        return new PdfHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PdfHolder holder, int position) {
        Object page = data.get(position);
        // An entry that is not a Bitmap clears the image, so a recycled row never keeps the
        // previous page's picture.
        if (page instanceof Bitmap) {
            holder.image.setImageBitmap((Bitmap) page);
        } else {
            holder.image.setImageDrawable(null);
        }
        // With 3 pages, positions 0 and 1 show the gap and position 2 hides it; GONE also removes
        // the space the gap would take.
        holder.gap.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class PdfHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View gap;

        PdfHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R$id.iv_pdf);
            gap = itemView.findViewById(R$id.v_gap);
        }
    }
}
