/*
 * Binds Trace entries to a RecyclerView as a timeline. Colours are resolved once in the
 * constructor, and each bind picks the highlight or normal set by position. Row state depends only
 * on position, so every bind resets the line and colours on a recycled holder.
 */
package com.privotia.sutent.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privotia.sutent.R;
import com.privotia.sutent.myView.Trace;

import java.util.List;

/**
 * Vertical timeline. The first row is the latest step and is drawn highlighted, without the line
 * above its dot.
 */
public class TraceListAdapter extends RecyclerView.Adapter<TraceListAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Kept by reference. Its order decides which entry is highlighted, so the newest step must
     * come first.
     */
    private List<Trace> traceList;
    private int highlightColor;
    private int normalColor;

    public TraceListAdapter(Context context, List<Trace> traceList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.traceList = traceList;
        // Resolved once here rather than per bind, and reused for every row.
        this.highlightColor = ContextCompat.getColor(context, R.color.myblue);
        this.normalColor = ContextCompat.getColor(context, R.color.mygray);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Trace trace = traceList.get(position);
        // For a three-entry list, row 0 is drawn in myblue and rows 1 and 2 in mygray.
        int color = position == 0 ? highlightColor : normalColor;
        // Set on every bind, both ways, so a recycled view that once held row 0 gets its line
        // back. INVISIBLE rather than GONE keeps the line's space, so the dots stay aligned.
        holder.itemTraceTopLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.itemTraceDot.setTextColor(color);
        holder.itemTraceTime.setTextColor(color);
        holder.itemTraceText.setTextColor(color);
        holder.itemTraceTime.setText(trace.getTime());
        holder.itemTraceText.setText(trace.getText());
    }

    @Override
    public int getItemCount() {
        // traceList must not be null, since its size() is read here.
        return traceList.size();
    }

    /**
     * Caches the four child lookups, so binding does not search the row on each scroll.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemTraceTopLine;
        private TextView itemTraceDot;
        private TextView itemTraceTime;
        private TextView itemTraceText;

        ViewHolder(View view) {
            super(view);
            itemTraceTopLine = view.findViewById(R.id.item_trace_top_line);
            itemTraceDot = (TextView) view.findViewById(R.id.item_trace_dot);
            itemTraceTime = (TextView) view.findViewById(R.id.item_trace_time);
            itemTraceText = (TextView) view.findViewById(R.id.item_trace_text);
        }
    }
}
