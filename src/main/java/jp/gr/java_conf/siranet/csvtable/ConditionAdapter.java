/*
 * Feeds column names to a ListView as condition_row rows and recycles row views through a
 * ViewHolder stored in the view's tag. Subclasses decide which rows carry the "[*]" mark and what
 * a tap does. A new row gets a single click listener, which reads the row's position from the
 * holder when the row is clicked. A recycled view therefore reports the row it currently shows,
 * not the row it was created for.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * 条件設定リストアダプタ
 */
public abstract class ConditionAdapter extends BaseAdapter {
    private String[] items = null;
    LayoutInflater inflater = null;

    public ConditionAdapter(Context context, String[] items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // A click listener is attached only here, when the view is first inflated; reused
            // views keep it.
            convertView = inflater.inflate(R.layout.condition_row, parent, false);

            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.columnTextView);

            convertView.setTag(holder);

            // 条件設定クリックリスナー
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((ViewHolder) v.getTag()).position;
                    DebugLog.log("check1","conditionEditLayout click " + position);
                    onConditionClick(v, position);
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is updated on every bind, including reuse, so the listener set at inflate time sees
        // the position the view now displays.
        holder.position = position;
        holder.textView.setTag(position);

        // Example: with items {"a","b"} and isMarked(1) returning true, row 1 reads "[*]b" and row
        // 0 reads "a".
        if (isMarked(position)) {
            // 条件設定されている場合はマークを付ける
            holder.textView.setText("[*]" + this.items[position]);
        } else {
            holder.textView.setText(this.items[position]);
        }

        return convertView;
    }

    protected abstract void onConditionClick(View v, int position);

    protected abstract boolean isMarked(int position);

    static class ViewHolder {
        TextView textView;

        int position;
    }
}
