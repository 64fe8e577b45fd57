/*
 * Shows provinces as a single-choice list, with the first province selected at construction. Each
 * row marks the selection through its background, comparing by reference with selectedProvince.
 * Tapping an unselected row moves the selection, reports the old and new province to the listener,
 * and rebinds all rows so the old highlight clears.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.Province;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {
    public OnProvinceSelectListener listener;
    public List<Province> provinces;
    /**
     * Compared with == in bind and onClick, so it must be the same instance held in provinces; an
     * equal but distinct object never matches.
     */
    public Province selectedProvince;
    public Context context;
    public int selectedColor;

    public ProvinceAdapter(Context context, List<Province> provinces, OnProvinceSelectListener listener) {
        this.context = context;
        this.provinces = provinces;
        // A null or empty list leaves no selection, so no row is highlighted until the first tap.
        if (provinces != null && !provinces.isEmpty()) {
            selectedProvince = provinces.get(0);
        }
        this.listener = listener;
        // context must be non-null here; the selected color is resolved once.
        selectedColor = context.getResources().getColor(R.color.white_36);
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_dialog_provice_city, parent, false);
        return new ProvinceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder holder, int position) {
        holder.bind(provinces.get(position));
    }

    @Override
    public int getItemCount() {
        return provinces == null ? 0 : provinces.size();
    }

    public class ProvinceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View itemView;
        public TextView nameView;
        /**
         * Reset on every bind, so after recycling a tap acts on the row currently shown.
         */
        public Province province;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tv_city);
            this.itemView.setOnClickListener(this);
        }

        public void bind(Province province) {
            this.province = province;
            nameView.setTag(this.province);
            nameView.setText(this.province.getName());
            itemView.setBackgroundColor(this.province == selectedProvince ? selectedColor : context.getResources().getColor(R.color.white_5));
        }

        @Override
        public void onClick(View v) {
            // Tapping the selected row again does nothing and fires no callback.
            if (selectedProvince == province) {
                return;
            }
            Province lastProvince = selectedProvince;
            selectedProvince = province;
            // This row is painted at once; the full rebind below also clears the previous row's
            // highlight.
            itemView.setBackgroundColor(selectedColor);
            // listener must be non-null. lastProvince is null when the adapter started with an
            // empty list.
            listener.onProvinceChanged(lastProvince, selectedProvince);
            notifyDataSetChanged();
        }
    }

    public interface OnProvinceSelectListener {
        public void onProvinceChanged(Province lastProvince, Province currentProvince);
    }
}
