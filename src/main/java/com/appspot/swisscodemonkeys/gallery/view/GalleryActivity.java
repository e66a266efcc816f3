/*
 * Main gallery screen: a three-column image grid filled page by page by GalleryAdapter, a drawer
 * listing categories, a search menu item and a search ad placeholder. A GalleryHandler presenter,
 * made by the overridable createPresenter, receives intents, clicks and activity results, and this
 * class implements GalleryView's showCategories and reload for it. onCreate creates the presenter
 * before either adapter because both are built from it, and hands it the launching intent only
 * after all views are wired. reload is where paging is reset and the ad is rebuilt for the current
 * query.
 */
package com.appspot.swisscodemonkeys.gallery.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cmn.BaseActivity;
import cmn.Consumer;
import cmn.DisplayUtil;
import cmn.IdGenerator;

import com.appbrain.j;
import com.appspot.swisscodemonkeys.ads.AdLoadListener;
import com.appspot.swisscodemonkeys.g.AdUtils;
import com.appspot.swisscodemonkeys.ads.SearchAdCallback;
import com.appspot.swisscodemonkeys.gallery.pick.GalleryController;
import com.appspot.swisscodemonkeys.gallery.pick.GalleryHandler;
import com.appspot.swisscodemonkeys.gallery.pick.ResultPickHandler;
import com.appspot.swisscodemonkeys.gallery.pick.Selection;
import com.appspot.swisscodemonkeys.resources.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;
import scm.list.ItemList;
import scm.list.PagedAdapter;
import vw.Analytics;

import java.util.List;

public class GalleryActivity extends BaseActivity implements GalleryView {
    
    /**
     * Taken once from IdGenerator when the class loads, and matched in onOptionsItemSelected.
     */
    private static final int searchMenuId = IdGenerator.getInstance().nextId();
    
    protected GalleryHandler presenter;
    private GalleryAdapter gridAdapter;
    private ArrayAdapter<String> categoryAdapter;
    protected DrawerLayout drawer;
    protected ListView categoryList;
    private GridView imageGrid;
    private FrameLayout adContainer;
    private ActionBarDrawerToggle drawerToggle;
    
    /**
     * Recolors a search ad for a dark panel: light text through setColors, and 0x37474F both as
     * the request's hex background string and as the opaque backgroundColor that reload paints
     * behind the ad.
     */
    private static void applyStyle(AdUtils.AdStyle style) {
        DynamicHeightSearchAdRequest.Builder request = style.adRequest;
        String background = AdUtils.toHexColor(0x37474F);
        // After setColors, which would otherwise put its white over the dark background.
        style.setColors(0xFFFFFF, 0xFFFFFF, 0xC6C6C6);
        request.setColorBackground(background);
        style.backgroundColor = 0xFF37474F;
    }
    
    private boolean onImageLongClick(AdapterView<?> parent, View view, int position, long id) {
        gridAdapter.itemAt(position);
        return true;
    }

    private void onImageClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes the adapter directly.
        presenter.onItemClick(gridAdapter.itemAt(position));
    }
    
    /**
     * notifyDataSetChanged makes CategoryListAdapter redraw, so the highlight moves to the newly
     * selected row.
     */
    private void onCategoryClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.selectCategory(position);
        categoryAdapter.notifyDataSetChanged();
        drawer.closeDrawer(categoryList);
    }

    @Override
    public final void showCategories(List<Selection.Category> items) {
        categoryAdapter.clear();
        for (Selection.Category category : items) {
            // A nonzero labelRes is shown as its string resource; otherwise the category's query
            // text is the label.
            categoryAdapter.add(category.labelRes != 0 ? getResources().getString(category.labelRes) : category.query);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Subclasses can override this to supply another GalleryHandler; it runs in onCreate before
     * setContentView, so no view exists yet.
     */
    protected GalleryHandler createPresenter() {
        return new GalleryController(this, this, new ResultPickHandler(this));
    }

    @Override
    public final void reload() {
        // Resets the grid to an empty first page and asks for it again: page 0, no cursor, no
        // entries, then loadMore.
        PagedAdapter adapter = gridAdapter;
        // Cancel a pending page load before dropping the loaded items
        if (adapter.loadTask != null && !adapter.loadTask.cancelled.get()) {
            adapter.loadTask.cancel(true);
            adapter.loadTask = null;
        }
        adapter.page = 0;
        ItemList items = adapter.items;
        items.cursor = null;
        // Cleared in place, so the adapter keeps the same ItemList object.
        items.entries.clear();
        adapter.notifyDataSetChanged();
        gridAdapter.loadMore();
        // Runs only when the layout has an ad placeholder; any earlier ad is removed first.
        if (adContainer != null) {
            String query = presenter.getQuery();
            ViewGroup container = adContainer;
            // The method reference lets the styling step below apply this activity's dark colors.
            Consumer<AdUtils.AdStyle> styleCallback = GalleryActivity::applyStyle;
            container.removeAllViews();
            String channel = getString(scm.ads.R.string.search_ad_channel);
            // A custom search ad needs both a query and a non-empty channel string; browsing
            // without a query, or an empty channel, falls back to AdUtils.loadSearchAd.
            if (query != null && !channel.isEmpty()) {
                SearchAdCallback adCallback = new SearchAdCallback(this, container);
                j settings = com.appbrain.d.a();
                SearchAdView searchAdView = new SearchAdView(this);
                searchAdView.setAdUnitId("ms-app-pub-0000000000000000");
                searchAdView.setAdSize(AdSize.SEARCH);
                AdUtils.AdStyle style = new AdUtils.AdStyle();
                style.adRequest.setChannel(channel);
                style.adRequest.setDetailedAttribution(false);
                style.adRequest.setNumber(1);
                // Default colors for a light panel; styleCallback runs afterwards and replaces
                // them.
                style.setColors(0x363636, 0x808080, 0x808080);
                style.adRequest.setIsTitleUnderlined(false);
                style.adRequest.setFontSizeTitle(14);
                style.adRequest.setAdvancedOptionValue("csa_lineHeightTitle", "14");
                style.adRequest.setFontSizeDescription(12);
                style.adRequest.setAdvancedOptionValue("csa_lineHeightDescription", "13");
                style.adRequest.setFontSizeAnnotation(10);
                style.adRequest.setFontSizeAttribution(10);
                style.adRequest.setFontSizeDomainLink(10);
                style.adRequest.setAdvancedOptionValue("csa_lineHeightDomainLink", "10");
                style.adRequest.setVerticalSpacing(2);
                style.adRequest.setIsSiteLinksEnabled(false);
                style.adRequest.setIsSellerRatingsEnabled(false);
                style.adRequest.setIsPlusOnesEnabled(false);
                style.adRequest.setIsLocationEnabled(false);
                if (styleCallback != null) {
                    styleCallback.accept(style);
                }
                String suffix = settings.a("g_suffix", getString(scm.ads.R.string.search_ad_default_suffix));
                if (query != null) {
                    // Example: the query "cats" becomes "cats", one space, then the suffix.
                    style.adRequest.setQuery(query + " " + suffix);
                }
                searchAdView.setAdListener(new AdLoadListener(adCallback));
                DynamicHeightSearchAdRequest adRequest = style.adRequest.build();
                // Checks that the DynamicHeightSearchAdRequest is paired with AdSize.SEARCH before
                // loading.
                if (!AdSize.SEARCH.equals(searchAdView.getAdSize())) {
                    throw new IllegalStateException("You must use AdSize.SEARCH for a DynamicHeightSearchAdRequest");
                }
                searchAdView.loadAd(adRequest);
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                // OR with 0xff000000 forces full opacity, so 0x37474F becomes 0xFF37474F.
                layout.setBackgroundColor(0xff000000 | style.backgroundColor);
                // A zero dividerColor means no divider; otherwise a 1dp full-width line sits above
                // the ad.
                if (style.dividerColor != 0) {
                    View divider = new View(this);
                    divider.setBackgroundColor(style.dividerColor);
                    layout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(1.0f)));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The style's margins are dp values, converted here to pixels for this display.
                int horizontalMargin = DisplayUtil.dpToPx(style.horizontalMargin);
                int verticalMargin = DisplayUtil.dpToPx(style.verticalMargin);
                params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                layout.addView(searchAdView, params);
                container.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return;
            }
            AdUtils.loadSearchAd(this, container);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed to the presenter without calling super.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the theme's up indicator unless one was set explicitly
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        setContentView(R.layout.default_gallery_activity);
        imageGrid = (GridView) findViewById(R.id.image_grid);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        categoryList = (ListView) findViewById(R.id.category_list);
        adContainer = (FrameLayout) findViewById(R.id.adPlaceholder);
        imageGrid.setNumColumns(3);
        imageGrid.setEmptyView(findViewById(R.id.emptyView));
        gridAdapter = new GalleryAdapter(this, presenter, DisplayUtil.dpToPx(3.0f));
        imageGrid.setAdapter(gridAdapter);
        imageGrid.setOnScrollListener(gridAdapter.scrollListener);
        categoryAdapter = new CategoryListAdapter(this, presenter);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener((parent, view, position, id) -> onCategoryClick(parent, view, position, id));
        // The toggle ties the action bar's home button to the drawer; it is also the drawer
        // listener, and syncState in onPostCreate sets its first indicator state.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.setDrawerListener(drawerToggle);
        imageGrid.setOnItemClickListener((parent, view, position, id) -> onImageClick(parent, view, position, id));
        imageGrid.setOnItemLongClickListener((parent, view, position, id) -> onImageLongClick(parent, view, position, id));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called last, once every view, adapter and listener the presenter could reach is set up.
        presenter.handleIntent(getIntent());
        Analytics.attach(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, searchMenuId, Menu.NONE, R.string.search)
            .setIcon(R.drawable.search)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same handling as in onCreate, for intents delivered to the running activity.
        presenter.handleIntent(intent);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the category drawer
        boolean handled = drawerToggle.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        if (item.getItemId() == searchMenuId) {
            // Opens the system search with an empty initial query, the text not preselected, no
            // app data and not as global search.
            startSearch("", false, null, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Placed in onPostCreate so that it runs after the activity has restored the drawer state.
        drawerToggle.syncState();
    }
}
