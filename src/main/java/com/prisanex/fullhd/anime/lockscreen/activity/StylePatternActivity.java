/*
 * Lets the user style the pattern-lock preview: saved node images and line color are read from
 * preferences and applied to the Lock9View at startup. Every file under the node_image asset
 * folder is listed in a horizontal strip. The node-on, node-off and line tabs set styleNode, which
 * decides what a tapped strip item changes. Tapping an item reads that asset, saves its path and
 * applies it to the preview. The line tab opens a color picker that saves and applies the chosen
 * color. A pattern drawn on the preview is wiped a second after it is finished.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mobilehope.RunAds;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.takwolf.android.lock9.Lock9View;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.adapter.StylesNodePatternAdapter;
import com.prisanex.fullhd.anime.lockscreen.fragment.HeaderFragment;
import com.prisanex.fullhd.anime.lockscreen.object.NodeStylesObject;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;

import java.io.InputStream;
import java.util.ArrayList;

public class StylePatternActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The three values of styleNode. The node list's click handler acts only on ON and OFF, so
     * while LINE is selected a tapped item changes nothing.
     */
    private static final int STYLE_NODE_ON = 0;
    private static final int STYLE_NODE_OFF = 1;
    private static final int STYLE_NODE_LINE = 2;
    /**
     * Which property the user is editing. It starts at 0, STYLE_NODE_ON, until a tab is tapped,
     * and the node list's click handler reads it.
     */
    private int styleNode;

    private Lock9View lvStylesNode;
    private RecyclerView rvStylesPattern;

    private PreferencesUtils preferencesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunAds.instance().showAdsI(this);
        setContentView(R.layout.activity_style_pattern);
        initView();
    }

    private void initView() {
        TextView tvNodeOn = findViewById(R.id.tv_node_on);
        TextView tvNodeOff = findViewById(R.id.tv_node_off);
        TextView tvLine = findViewById(R.id.tv_line);
        lvStylesNode = findViewById(R.id.lv_styles_node);
        rvStylesPattern = findViewById(R.id.rv_styles_pattern);


        tvNodeOn.setOnClickListener(this);
        tvNodeOff.setOnClickListener(this);
        tvLine.setOnClickListener(this);

        preferencesUtils = PreferencesUtils.getInstance(this);
        String nodeOn = preferencesUtils.getString("SP_NODE_ON", null);
        String nodeOff = preferencesUtils.getString("SP_NODE_OFF", null);
        String color = preferencesUtils.getString("SP_PATTER_LINE", "#000000");
        if (!TextUtils.isEmpty(nodeOn)) {
            // try-with-resources closes the asset stream even if decoding fails. A missing or
            // undecodable asset is only logged and leaves the preview's default node.
            try (InputStream in = getAssets().open(nodeOn)) {
                Drawable drawable = Drawable.createFromStream(in, null);
                lvStylesNode.setNodeOn(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(nodeOff)) {
            try (InputStream in = getAssets().open(nodeOff)) {
                Drawable drawable = Drawable.createFromStream(in, null);
                lvStylesNode.setNodeOff(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(color)) {
            lvStylesNode.setLineColor(color);
        }

        // A header restored when the activity is recreated is removed first, so only one
        // HeaderFragment with this tag remains after the add below.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HeaderFragment.TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        HeaderFragment headerFragment = HeaderFragment.newInstance();

        Bundle bundle = new Bundle();
        // The header takes its title from the KEY_HEADER_FRAGMENT argument.
        bundle.putString("KEY_HEADER_FRAGMENT", getString(R.string.styles_pattern_lock));
        headerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, headerFragment, HeaderFragment.TAG).commit();

        // Hidden until the node-on or node-off tab is tapped. The line tab hides it again.
        rvStylesPattern.setVisibility(View.GONE);
        final ArrayList<NodeStylesObject> arrStylesNode = new ArrayList<>();
        try {
            AssetManager assetManager = getAssets();
            try {
                // Each file directly under node_image becomes one item whose path is relative to
                // the asset root. That lets the same string be reopened with getAssets().open and
                // stored in preferences. An unlistable folder or a null listing leaves the strip
                // empty.
                String[] list = assetManager.list("node_image");
                if (list != null) {
                    for (String aList : list) {
                        arrStylesNode.add(new NodeStylesObject("node_image/" + aList, false));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StylesNodePatternAdapter stylesNodePatternAdapter = new StylesNodePatternAdapter(this, arrStylesNode, new StylesNodePatternAdapter.OnClickItemNodeListener() {
            @Override
            public void onClickItemNodeListener(NodeStylesObject nodeStylesObject) {
                RunAds.instance().showAdsI(StylePatternActivity.this);
                try {
                    String assestImage = nodeStylesObject.getAssestImage();
                    // The asset is decoded before styleNode is checked. The path is saved and the
                    // drawable applied in the same branch, so the preference and the preview
                    // change together. Any failure is logged and neither changes.
                    InputStream in = getAssets().open(assestImage);
                    Drawable drawable = Drawable.createFromStream(in, null);
                    in.close();
                    if (styleNode == STYLE_NODE_ON) {
                        preferencesUtils.setString("SP_NODE_ON", assestImage);
                        lvStylesNode.setNodeOn(drawable);
                    } else if (styleNode == STYLE_NODE_OFF) {
                        preferencesUtils.setString("SP_NODE_OFF", assestImage);
                        lvStylesNode.setNodeOff(drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A single row laid out horizontally gives one scrolling strip of choices.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvStylesPattern.setLayoutManager(layoutManager);
        rvStylesPattern.setAdapter(stylesNodePatternAdapter);

        lvStylesNode.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(int[] gesture) {

            }

            @Override
            public void onGestureFinished(int[] gesture) {
                RunAds.instance().showAdsI(StylePatternActivity.this);
                // Every finished gesture ends in cleanPattern, so the preview never keeps a drawn
                // pattern.
                cleanPattern();
            }
        });
    }

    /**
     * Posts the clear to a Handler on the calling thread's looper, delayed 1000 ms, so the
     * finished pattern stays visible for a second before lvStylesNode wipes it.
     */
    private void cleanPattern() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvStylesNode.cleanPattern();
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_line:
                styleNode = STYLE_NODE_LINE;
                RunAds.instance().showAdsI(this);
                rvStylesPattern.setVisibility(View.GONE);
                // The OK listener saves the color under SP_PATTER_LINE and then applies it;
                // initView reads that key on the next open. Cancel only dismisses the dialog.
                new ColorPickerDialog.Builder(this, 4)
                        .setTitle("SET COLOR LINE PATTERN")
                        .setPreferenceName("MyColorPickerDialog")
                        .setPositiveButton("OK", new ColorEnvelopeListener() {
                            @Override
                            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                                // The '#' prefix gives the stored string the same form as the
                                // "#000000" default read in initView.
                                String color = "#" + envelope.getHexCode();
                                preferencesUtils.setString("SP_PATTER_LINE", color);
                                lvStylesNode.setLineColor(color);
                                RunAds.instance().showAdsI(StylePatternActivity.this);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                RunAds.instance().showAdsI(StylePatternActivity.this);
                            }
                        })
                        .attachAlphaSlideBar(true)
                        .attachBrightnessSlideBar(true)
                        .show();
                break;
            case R.id.tv_node_on:
                // Choosing node-on or node-off only records the target and shows the strip. The
                // preview changes when an item is tapped.
                styleNode = STYLE_NODE_ON;
                rvStylesPattern.setVisibility(View.VISIBLE);
                RunAds.instance().showAdsI(this);
                break;
            case R.id.tv_node_off:
                styleNode = STYLE_NODE_OFF;
                rvStylesPattern.setVisibility(View.VISIBLE);
                RunAds.instance().showAdsI(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes, then calls UtilsLock.animateSlideRight for the exit.
        finish();
        UtilsLock.animateSlideRight(this);
    }
}
