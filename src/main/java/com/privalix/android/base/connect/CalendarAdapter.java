/*
 * Shows a list of dates as day-of-month cells and lets only open days be tapped. The constructor
 * turns each open Calendar into a yyyyMMdd key once, and getView formats each cell's date the same
 * way. The two therefore compare by calendar day, whatever the time of day. A tap on an open cell
 * passes that key to the listener set by setOnDateClickListener.
 */
package com.privalix.android.base.connect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.android.rnw.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * A month grid of 42 days. With a set of open days only those can be picked; without one every day can.
 * A picked day is handed on as "yyyyMMdd".
 */
public class CalendarAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Date> days;
    private final HashSet<String> openDays;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
    private OnDateClickListener listener;

    public interface OnDateClickListener {
        void onDateClick(String date);
    }

    public CalendarAdapter(Context context, ArrayList<Date> days, HashSet<Calendar> openDays) {
        this.context = context;
        this.days = days;
        // Null means no restriction. An empty set is kept as empty, so then no day is open.
        if (openDays == null) {
            this.openDays = null;
        } else {
            this.openDays = new HashSet<>();
            for (Calendar day : openDays) this.openDays.add(format.format(day.getTime()));
        }
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Date getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_calendar_maint, parent, false);
        Calendar day = Calendar.getInstance();
        day.setTime(days.get(position));
        String date = format.format(day.getTime());
        TextView text = view.findViewById(R.id.idCalendarDayTxt);
        text.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        // A cell is open when the set is null or its key is among the open keys; a cell on day 5
        // of its month shows "5" in black when open and light grey otherwise.
        boolean open = openDays == null || openDays.contains(date);
        text.setTextColor(open ? Color.BLACK : Color.LTGRAY);
        // Closed cells get a null listener because a recycled view would otherwise keep the
        // listener of the open day it showed before.
        view.setOnClickListener(open ? v -> {
            if (listener != null) listener.onDateClick(date);
        } : null);
        // Set explicitly because passing null to setOnClickListener does not make the view
        // unclickable again.
        view.setClickable(open);
        return view;
    }
}
