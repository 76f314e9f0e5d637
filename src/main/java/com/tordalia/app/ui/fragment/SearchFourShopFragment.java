/*
 * Shows a searchable list of stores passed in through the fragment's arguments, narrowing it as
 * filter text arrives on the EventBus. The full list is copied into allCities once in onCreate.
 * Each FilterFourShop event rebuilds filterCities from it and hands that list to the inner
 * adapter, which the ListView displays. The fragment is registered with EventBus from onCreate
 * until onDestroy, and the adapter only exists after onActivityCreated. A network failure for one
 * named request instead finishes the host activity with a result.
 */
package com.tordalia.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.bean.AllStoreListBean;
import com.tordalia.app.event.FilterFourShop;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.CharacterParser;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchFourShopFragment extends BaseFragment{

    private SearchCitiesListAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Complete store list, copied from the arguments; filterData reads it and never changes it.
     */
    private List<AllStoreListBean.DetailEntity.DataListEntity>allCities;
    /**
     * Current matches; the same list object is given to the adapter, so clearing and refilling it
     * changes what the adapter sees.
     */
    private ArrayList<AllStoreListBean.DetailEntity.DataListEntity>filterCities;

    ListView listView;

    public SearchFourShopFragment() {
    }
    String cityName = "";
    String provinceId = "";
    private void handlerIntent()
    {
    	Bundle b = getArguments();
        // A fresh list is made even when the argument is missing or empty, so filtering then just
        // yields no matches.
        allCities = new ArrayList<AllStoreListBean.DetailEntity.DataListEntity>();
        List<AllStoreListBean.DetailEntity.DataListEntity> provinceInfos = (List<AllStoreListBean.DetailEntity.DataListEntity>) b.getSerializable("citiesList");
    	if(provinceInfos!=null&&provinceInfos.size()>0)
    		allCities.addAll(provinceInfos);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
        handlerIntent();
        filterCities = new ArrayList<>();
        characterParser = CharacterParser.getInstance();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_cities, container, false);
        listView = (ListView) view.findViewById(R.id.lv_filter_cities);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter wraps filterCities directly, so the list stays empty until the first filter
        // event.
        adapter = new SearchCitiesListAdapter(getActivity(), filterCities);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	return;
            }
        });
    }

	/**
	 * Called by EventBus on the main thread for each FilterFourShop post; the parameter shadows
	 * the filterCities field, and only its input text is used.
	 */
	public void onEventMainThread(FilterFourShop filterCities) {
		if (filterCities != null) {
			this.filterData(filterCities.getInputContent());
		}
	}

    //按照输入的字符过滤数据
    private void filterData(String input) {
        // Clearing first means an empty input leaves the list empty rather than showing every
        // store.
        filterCities.clear();
        if (!input.equals("")) {
            //填充过滤后的数据到集合里
            for (AllStoreListBean.DetailEntity.DataListEntity city : allCities) {
                String name = city.storeName;
                // A store matches when its name starts with the input, or when the string returned
                // by characterParser.getSelling for the name does; e.g. input "ab" matches a store
                // named "abc" through the first test.
                if ((name.indexOf(input) != -1 && name.startsWith(input)) ||
                        characterParser.getSelling(name).startsWith(input.toString())) {
                    filterCities.add(city);
                }
            }
        }
        // Passes the same filterCities instance back; the visibility flag is ignored by
        // updateAdapter.
        adapter.updateAdapter(filterCities, false);
    }

    /**
     * List adapter showing each entry's storeName in one TextView per row.
     */
    public class SearchCitiesListAdapter extends BaseAdapter {
        class ViewHolder {
            TextView name;
        }

        private List<AllStoreListBean.DetailEntity.DataListEntity> cities;
        private LayoutInflater inflater;

        public SearchCitiesListAdapter(Context mContext, List<AllStoreListBean.DetailEntity.DataListEntity> cities) {
            this.cities = cities;
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Replaces the backing list and asks the ListView to redraw; the boolean argument is not
         * used.
         */
        public void updateAdapter(List<AllStoreListBean.DetailEntity.DataListEntity> cities, boolean visible) {
        	 this.cities = cities;
 			notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities != null ? cities.size() : 0;
        }

        @Override
        public AllStoreListBean.DetailEntity.DataListEntity getItem(int position) {
            return cities != null ? cities.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when the ListView has none to reuse,
            // and its ViewHolder is kept in the tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_all_city, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_city_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (cities != null) {
            	AllStoreListBean.DetailEntity.DataListEntity city = cities.get(position);
                holder.name.setText(city.storeName);
            }
            return convertView;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if("isSupportGuiZhouService".equals(msg.threadName)){
			
		}
	}
	
    @Override
    public void uiFailure(OFNetMessage msg) {
    	super.uiFailure(msg);
    	if("isSupportGuiZhouService".equals(msg.threadName)){
    		// Puts cityName and provinceId on the activity's own intent and returns it with result
    		// code 1000 before finishing the activity.
    		Intent i = getActivity().getIntent(); 
            i.putExtra("city", cityName); 
            i.putExtra("provinceId", provinceId);
            getActivity().setResult(1000, i); 
            getActivity().finish();
    	}
    }

}
