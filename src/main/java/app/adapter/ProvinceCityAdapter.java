/*
 * Lists one province's cities in one of two modes, set by whether selectedCities is null. With a
 * list, it allows up to four choices and edits the caller's list in place. With null, it allows
 * one choice held in selectedCity. bind highlights by city code. setData swaps the shown cities
 * and rebinds. A row named "未知" shows a location icon, and tapping it asks the listener to locate.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.Province;

import app.util.ToastHelper;

import java.util.List;

public class ProvinceCityAdapter extends RecyclerView.Adapter<ProvinceCityAdapter.CityViewHolder> {
    public List<Province.City> cities;
    /**
     * The caller's own list, added to and removed from directly, so the caller sees each change
     * without a copy.
     */
    public List<Province.City> selectedCities;
    /**
     * Used only when selectedCities is null.
     */
    public Province.City selectedCity;
    public Context context;
    public OnCitySelectListener listener;
    public int selectedColor;

    public ProvinceCityAdapter(Context context, List<Province.City> selectedCities, OnCitySelectListener listener) {
        this.context = context;
        this.selectedCities = selectedCities;
        this.listener = listener;
        selectedColor = context.getResources().getColor(R.color.white_19);
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_dialog_provice_city, parent, false);
        return new CityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // Rows appear only after setData; getItemCount reports 0 while cities is null.
        holder.bind(cities.get(position));
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    public void setData(List<Province.City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View itemView;
        public TextView nameView;
        public ImageView locationIcon;
        public Province.City city;

        public CityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tv_city);
            locationIcon = itemView.findViewById(R.id.iv_loaction);
            this.itemView.setOnClickListener(this);
        }

        public void bind(Province.City city) {
            this.city = city;
            nameView.setTag(this.city);
            // Only a city named exactly "未知" shows the icon. The holder itself is the click
            // handler for both the icon and the row, and onClick tells them apart by view id.
            if ("未知".equals(this.city.getName())) {
                locationIcon.setVisibility(View.VISIBLE);
                locationIcon.setOnClickListener(this);
            } else {
                locationIcon.setVisibility(View.GONE);
            }

            nameView.setText(this.city.getName());
            // Matching is by code, so a city selected from an earlier setData list still
            // highlights in a new list with the same code.
            boolean hasCity = false;
            if (selectedCities != null) {
                for (Province.City selected : selectedCities) {
                    if (selected.getCode().equals(this.city.getCode())) {
                        hasCity = true;
                        break;
                    }
                }
            } else if (selectedCity != null && city.getCode().equals(selectedCity.getCode())) {
                hasCity = true;
            }
            itemView.setBackgroundColor(hasCity ? selectedColor : context.getResources().getColor(R.color.white_5));
        }

        @Override
        public void onClick(View v) {
            // An icon tap only calls onLocate and never changes the selection. The selection paths
            // below call listener without a check, so it must be non-null there.
            if (v.getId() == R.id.iv_loaction) {
                if (listener != null) {
                    listener.onLocate();
                }
                return;
            }
            if (selectedCities != null) {
                boolean hasCity = false;
                for (Province.City city : selectedCities) {
                    if (city.getCode().equals(this.city.getCode())) {
                        hasCity = true;
                        // Uses the instance held in selectedCities, so the remove below drops that
                        // exact element whatever equals does.
                        this.city = city;
                        break;
                    }
                }
                if (hasCity) {
                    selectedCities.remove(this.city);
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.white_5));
                    listener.onCitySelected(this.city, false);
                } else {
                    // With four cities already chosen, a fifth tap only shows the "最多选择4个" toast
                    // and changes nothing.
                    if (selectedCities.size() >= 4) {
                        ToastHelper.showBottomToast(App.getInstance(), "最多选择4个");
                        return;
                    }
                    selectedCities.add(this.city);
                    // In multi mode only this row is repainted; there is no full rebind.
                    itemView.setBackgroundColor(selectedColor);
                    listener.onCitySelected(city, true);
                }
            } else {
                // This check is by reference while bind matches by code, so a same-code city
                // object from a new setData list is selected again and reported.
                if (selectedCity == city) {
                    return;
                }
                selectedCity = city;
                itemView.setBackgroundColor(selectedColor);
                listener.onCitySelected(city, true);
                // Rebinding every row clears the highlight on the previously selected city.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * An abstract class, not an interface, so onLocate can default to doing nothing.
     */
    public abstract static class OnCitySelectListener {
        public abstract void onCitySelected(Province.City city, boolean selected);

        public void onLocate() {

        }
    }
}
