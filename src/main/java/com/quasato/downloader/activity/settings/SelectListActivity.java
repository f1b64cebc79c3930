/*
 * Lists the app languages with a leading system-default row and checks the stored one. A tap
 * stores the choice, applies it to this activity, posts event 5017 and closes. Adapter positions
 * match items, since names is filled from items in the same order.
 */
package com.quasato.downloader.activity.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lib.preference.common.util.SettingsUtil;

import com.quasato.downloader.R;
import com.quasato.downloader.base.BaseActivity;
import com.quasato.downloader.bean.EventInfo;
import com.quasato.downloader.bean.LanguageItem;
import com.quasato.downloader.utils.EventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Language list: the first entry follows the system; choosing one stores and applies it, posts
 * 5017 and closes. The current language is the checked row.
 */
public class SelectListActivity extends BaseActivity {

    public List<LanguageItem> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.iv_select_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The system row's language code is the empty string.
        items.add(new LanguageItem("", getString(R.string.select_language_system), ""));
        for (String[] row : SettingsUtil.LANGUAGES) {
            items.add(new LanguageItem(row[0], row[1], row[2]));
        }
        List<String> names = new ArrayList<>();
        // Stays 0 when the stored language matches no row, so the system row is checked.
        int current = 0;
        String lang = SettingsUtil.getLanguage();
        for (int i = 0; i < items.size(); i++) {
            names.add(items.get(i).name);
            // No break, so if two rows share a code, the last one is checked.
            if (items.get(i).lang.equals(lang)) {
                current = i;
            }
        }
        ListView listView = findViewById(R.id.lv_language);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(current, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String chosen = items.get(position).lang;
                SettingsUtil.setLanguage(chosen);
                SettingsUtil.applySetting(SelectListActivity.this, chosen);
                // Posted only after the choice is stored and applied, so handlers of 5017 run
                // after both steps.
                EventUtil.post(5017);
                finish();
            }
        });
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
    }
}
