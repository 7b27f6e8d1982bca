/*
 * Loads one topic's RSS feed on a background thread and lists its item titles, opening an item's
 * link when it is tapped. build stores the Topic in the arguments, and the first refresh runs once
 * the activity exists. Each finished load replaces links and the adapter together, in the same
 * order, so a row's position picks its link.
 */
package com.selravo.pakistannews.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selravo.pakistannews.R;
import com.selravo.pakistannews.models.Topic;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Headlines of a topic from the RSS feed at the news_url setting plus the topic's code.
 */
public class NewsFragment extends RefreshableFragment {

    private List<String> links;

    public static NewsFragment build(Topic topic) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("topic", topic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    @Override
    public void refresh() {
        // Example: a stored news_url ending in topic= and Topic.NATIONAL give an address ending in
        // topic=n. Without a stored setting, R.string.news_url is used.
        final String url = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("news_url", getString(R.string.news_url)) + ((Topic) getArguments().getSerializable("topic")).code;
        new AsyncTask<Void, Void, NodeList>() {
            protected NodeList doInBackground(Void... params) {
                try {
                    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url)
                            .getElementsByTagName("item");
                } catch (Exception e) {
                    // Any failure, such as an HTTP error, no network or malformed XML, becomes
                    // null, which the main thread treats as no items.
                    return null;
                }
            }

            protected void onPostExecute(NodeList items) {
                // The user may have moved to another topic while the feed loaded.
                if (!isAdded()) {
                    return;
                }
                List<String> titles = new ArrayList<String>();
                links = new ArrayList<String>();
                // A null list from a failed load leaves titles and links empty.
                for (int i = 0; items != null && i < items.getLength(); i++) {
                    Element item = (Element) items.item(i);
                    titles.add(item.getElementsByTagName("title").item(0).getTextContent());
                    links.add(item.getElementsByTagName("link").item(0).getTextContent());
                }
                // The empty text only shows while the list has no rows, so it covers both a failed
                // load and a feed without items.
                setEmptyText(getString(R.string.news_error));
                setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
            }
        }.execute();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
    }
}
