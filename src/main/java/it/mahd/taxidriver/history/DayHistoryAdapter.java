/*
 * Binds trip records to RecyclerView rows, showing each trip's start as hours and minutes and its
 * money followed by the dong sign. The list is held by reference, not copied, so rows only change
 * after the owner edits that same list and notifies the adapter.
 */
package it.mahd.taxidriver.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.util.UtilView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One row per trip: its time of day and its money. The list is kept by reference, so the owner
 * refills it and calls notifyDataSetChanged.
 */
public class DayHistoryAdapter extends RecyclerView.Adapter<DayHistoryAdapter.HistoryViewHolder> {
    private final List<CuocHistoryModel> list;

    public DayHistoryAdapter(List<CuocHistoryModel> list) {
        this.list = list;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.day_history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        CuocHistoryModel cuoc = list.get(position);
        // When the parsed date is null, the raw TimeBegin text is shown as it is, so a value that
        // cannot be parsed still appears in the row.
        Date date = UtilView.StringToDate4(cuoc.getTimeBegin());
        holder.txtTime.setText(date != null
                ? new SimpleDateFormat("HH:mm").format(date) : cuoc.getTimeBegin());
        // Money is formatted by UtilView's shared number format before the currency sign is
        // appended.
        holder.txtMoney.setText(UtilView.getFormatNumble().format(cuoc.getMoney()) + " đ");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * The two TextViews are looked up once, when the holder is created, so binding a row does
         * not search the view tree again.
         */
        final TextView txtTime;
        final TextView txtMoney;

        HistoryViewHolder(View itemView) {
            super(itemView);
            txtTime = (TextView) itemView.findViewById(R.id.txt_history_time);
            txtMoney = (TextView) itemView.findViewById(R.id.txt_history_money);
        }
    }
}
