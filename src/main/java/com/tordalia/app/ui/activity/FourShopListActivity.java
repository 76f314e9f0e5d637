/*
 * Lets the user pick a 4S store from FourShopListFragment, and while text is typed it swaps that
 * list for a filtered SearchFourShopFragment. Every text change calls search. A non-empty query
 * creates the search fragment once, seeds it with a copy of the list's data, hides the list and
 * posts a FilterFourShop event over EventBus. Clearing the text removes the search fragment and
 * shows the list again.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tordalia.app.event.FilterFourShop;
import com.tordalia.app.ui.fragment.FourShopListFragment;
import com.tordalia.app.ui.fragment.SearchFourShopFragment;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** Picks a 4S store (result 1000 from FourShopListFragment); typing a name or its pinyin shows the matches. */
public class FourShopListActivity extends BaseActivtiy {
    /**
     * Set in onCreate before any typing can happen; search copies its data field into the search
     * fragment.
     */
    private FourShopListFragment listFragment;
    /**
     * Null while no query is active, and non-null exactly while it sits in fl over the hidden
     * list.
     */
    private SearchFourShopFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_shop_list);
        setTitles(R.string.select4s);
        listFragment = new FourShopListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl, listFragment).commit();
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a query of only spaces counts as empty and brings the
                // list back.
                search(s.toString().trim());
            }
        });
    }

    private void search(String input) {
        if (input.isEmpty()) {
            if (searchFragment != null) {
                // commitNow applies the swap at once, so the next keystroke finds searchFragment
                // null and no transaction still pending.
                getSupportFragmentManager().beginTransaction().remove(searchFragment).show(listFragment).commitNow();
                searchFragment = null;
            }
            return;
        }
        if (searchFragment == null) {
            searchFragment = new SearchFourShopFragment();
            Bundle b = new Bundle();
            // A new ArrayList copy goes into the arguments, so later changes to the list
            // fragment's data do not reach the search; ArrayList is Serializable, as
            // putSerializable needs.
            b.putSerializable("citiesList", new ArrayList<>(listFragment.data));
            searchFragment.setArguments(b);
            getSupportFragmentManager().beginTransaction().hide(listFragment).add(R.id.fl, searchFragment).commitNow();
        }
        // This is sent on every non-empty change, after the synchronous commit above. For example,
        // typing "a" and then "ab" adds the fragment once and posts two FilterFourShop events.
        EventBus.getDefault().post(new FilterFourShop(input));
    }
}
