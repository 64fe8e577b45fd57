package common;

import com.jalranor.yueke.bean.Province;

import java.util.List;

/**
 * The cities picked in the multi-city picker.
 */
public interface CitySelectListener {

    void onCitiesSelected(List<Province.City> cities);
}
