/*
 * Base for fragments that offer a search box in the options menu. It inflates the search menu,
 * connects the SearchView to the system SearchManager for the host activity, and sends each query
 * text change to the subclass's onQuerySearch. The hint stored by setSearchHint is applied only
 * when the menu is created, so it must be set before then. collapseView and isActiveFocus act on
 * the SearchView kept from that menu.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.widget.SearchView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;

abstract public class SearchableFragment extends BaseFragment {

    private String searchHint = new String();
    protected SearchView searchView;

    @Override
    public int getFragmentResource() {
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getArguments().getString("FOCUS_TAB_FRAGMENT_STATE");
        menu.clear();
        inflater.inflate(R.menu.menu_main_settings_search, menu);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        if (searchView == null) {
            return;
        }
        // The hint is wrapped in an HTML font tag, and Html.fromHtml turns it into styled text so
        // the hint shows in a fixed colour.
        searchView.setQueryHint(Html.fromHtml("<font color = #c1ead2>" + searchHint + "</font>"));
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text containing the platform line separator is not passed on; returning false
                // leaves it to the SearchView's default handling.
                if (newText.contains(System.getProperty("line.separator"))) {
                    return false;
                }

                onQuerySearch(newText);
                return true;
            }
        });
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    abstract void onQuerySearch(String query);

    /**
     * setQuery with false clears the text without submitting it. The view is then collapsed to its
     * icon and loses focus.
     */
    public void collapseView() {
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.clearFocus();
        }
    }

    /**
     * False before the menu has created the SearchView; afterwards true while the search box is
     * expanded.
     */
    public boolean isActiveFocus() {
        if (searchView == null) {
            return false;
        }

        return !searchView.isIconified();
    }

    @Override
    public Controller getController() {
        return null;
    }
}
