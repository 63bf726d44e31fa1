/*
 * Shows the decorating-services screen: a title, five entry tiles and an advertisement banner
 * sized to the screen width. initData fetches a service list as JSON, and its infoMap supplies
 * three links stored in fields and a placeholders array turned into banner ads. Each ad opens
 * WebViewActivity with its own link and title. The tile click handler launches the matching
 * activity and passes the stored link where one applies, so those extras are null until the fetch
 * has finished.
 */
package com.taldario.dddecorate.service.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.WebViewActivity;
import com.taldario.dddecorate.fragment.DdBaseFragment;
import com.taldario.dddecorate.home.activity.HomeDecorateListActivirty;
import com.taldario.dddecorate.service.activity.ServiceHouseStylistActivity;
import com.taldario.dddecorate.service.activity.ServiceManageActivity;
import com.taldario.dddecorate.service.activity.ServiceSafeguardActivity;
import com.taldario.dddecorate.service.activity.ServiceVisitSiteActivity;
import com.taldario.util.DdUtil;
import com.taldario.util.OnCallBack;
import com.tool.utils.ScreenUtils;
import com.widget.advertisement.Advertisement;
import com.widget.advertisement.AdvertisementView;
import com.widget.advertisement.callback.AdvertisementCallBackInterface;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends DdBaseFragment implements View.OnClickListener {

    public static final String code = "com.taldario.dddecorate.service.fragment.ServiceFragment";
    /**
     * One field is reused by every tile click; each case assigns a fresh Intent before starting
     * it.
     */
    private Intent intent;
    private RelativeLayout ll_service_decorate_company;
    private RelativeLayout ll_service_house_stylist;
    private RelativeLayout rl_service_visit_site;
    private LinearLayout rl_service_safeguard;
    private LinearLayout rl_service_manage;
    /**
     * The three link fields are written only by the fetch callback and read only by onClick.
     */
    private String jianliLink;
    private String ddbaoLink;
    private String liangfangLink;
    private AdvertisementView advertisement_view;
    /**
     * Filled only by the fetch callback and handed to the banner once the loop over placeholders
     * ends.
     */
    private List<Advertisement> advertisements = new ArrayList<>();//广告

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's XML layout_ parameters are not
        // resolved against the container.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.service_fragment, null);
        init(view);
        return view;
    }


    @Override
    public void initView(View view) {
        setTitle(view, "装修服务");
        ll_service_decorate_company = (RelativeLayout) view
                .findViewById(R.id.ll_service_decorate_company);
        ll_service_house_stylist = (RelativeLayout) view
                .findViewById(R.id.ll_service_house_stylist);
        rl_service_visit_site = (RelativeLayout) view
                .findViewById(R.id.rl_service_visit_site);
        rl_service_safeguard = (LinearLayout) view
                .findViewById(R.id.rl_service_safeguard);
        rl_service_manage = (LinearLayout) view
                .findViewById(R.id.rl_service_manage);
        advertisement_view = (AdvertisementView) view
                .findViewById(R.id.advertisement_view);
        // The banner height is a third of the screen width; on a 1080-pixel-wide screen it is 1080
        // by 360. It uses LinearLayout.LayoutParams, which suits a LinearLayout parent.
        advertisement_view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mThis), ScreenUtils.getScreenWidth(mThis) / 3));
    }


    @Override
    public void initData() {
        // Each initData call issues one request; the banner and the links are set only when the
        // response arrives.
        getDateOnHttp();
    }


    @Override
    public void initListener() {
        ll_service_decorate_company.setOnClickListener(this);
        ll_service_house_stylist.setOnClickListener(this);
        rl_service_visit_site.setOnClickListener(this);
        rl_service_safeguard.setOnClickListener(this);
        rl_service_manage.setOnClickListener(this);
    }

    private void getDateOnHttp() {
        String url_ = DdUtil.getUrl(
                "http://api.example/homeServerV2",
                "/decorateServer/list.do");
        DdUtil.getJson(mThis, url_, new OnCallBack() {

            @Override
            public void onGet(int count) {
            }

            @Override
            public void onGetBinError(String err) {
            }

            @Override
            public void onGetFinish(String url, JSONObject j, AjaxStatus status) {
                j.getJSONObject("infoMap").getString(
                        "visitWorkSiteHot");
                j.getJSONObject("infoMap")
                        .getString("jianliHot");
                j.getJSONObject("infoMap").getString(
                        "ddbaoHot");
                j.getJSONObject("infoMap").getString(
                        "signVipHot");
                // These assignments are what make the ddbao, jianli and liangfang tiles pass a
                // non-null link.
                jianliLink = j.getJSONObject("infoMap").getString("jianliLink");
                ddbaoLink = j.getJSONObject("infoMap").getString("ddbaoLink");
                liangfangLink = j.getJSONObject("infoMap").getString("liangfangLink");

                // Each placeholder k becomes an Advertisement built with k, an empty string, its
                // picture and its link; with three placeholders the ads get 0, 1 and 2.
                JSONArray placeholdersArr = j.getJSONObject("infoMap").getJSONArray("placeholders");
                for (int k = 0; k < placeholdersArr.size(); k++) {
                    // link and title are final locals inside the loop, so each ad's click handler
                    // captures its own values rather than the last entry's.
                    final String link = placeholdersArr.getJSONObject(k).getString("link");
                    String picture = placeholdersArr.getJSONObject(k).getString("picture");
                    final String title = placeholdersArr.getJSONObject(k).getString("title");
                    Advertisement advertisement = new Advertisement(k, "", picture, link);
                    advertisement.setCallBack(new AdvertisementCallBackInterface() {
                        @Override
                        public void onSelected(int position) {

                        }

                        @Override
                        public void onClick(Advertisement advertisement) {
                            // The web screen receives the ad's link under "url" and its text under
                            // "title".
                            Intent intent = new Intent(mThis, WebViewActivity.class);
                            intent.putExtra("url", link);
                            intent.putExtra("title", title);
                            mThis.startActivity(intent);
                        }
                    });
                    advertisements.add(advertisement);
                }
                // Runs once per response, after every placeholder has been added to the list.
                initAdvertisement();
            }
        });
    }

    private void initAdvertisement() {
        // The indicator is switched on either way, but with an empty list the banner is never
        // initialized and shows no ads.
        advertisement_view.setHasIndicator(true);
        if (advertisements.size() > 0)
            advertisement_view.initAdvertisement(advertisements);
    }


    @Override
    public void onClick(View v) {
        // The tiles are told apart by view id; an id that matches no case does nothing.
        switch (v.getId()) {
            case R.id.ll_service_decorate_company:
                intent = new Intent(mThis, HomeDecorateListActivirty.class);
                startActivity(intent);
                break;
            case R.id.ll_service_house_stylist:
                intent = new Intent(mThis, ServiceHouseStylistActivity.class);
                // liangfangLink is passed as it stands, which is null if the tile is tapped before
                // the response has been handled.
                intent.putExtra("liangfangLink", liangfangLink);
                startActivity(intent);
                break;
            case R.id.rl_service_visit_site:
                intent = new Intent(mThis, ServiceVisitSiteActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_service_safeguard:
                intent = new Intent(mThis, ServiceSafeguardActivity.class);
                intent.putExtra("ddbaoLink", ddbaoLink);
                startActivity(intent);
                break;
            case R.id.rl_service_manage:
                intent = new Intent(mThis, ServiceManageActivity.class);
                // The same timing rule holds for jianliLink and, in the case above, for ddbaoLink.
                intent.putExtra("jianliLink", jianliLink);
                startActivity(intent);
                break;
        }

    }

}
