/*
 * Asks a server whether a newer app version exists and, if so, offers the user a download. update
 * posts the current version with osType 0 to a fixed endpoint and passes this object as the
 * callback. onGetFinish then reads the reply's info map and records the outcome in static DdUtil
 * fields that other code can read. When an update exists it shows a two-button dialog, and the
 * choice is acted on only when the dialog is dismissed.
 */
package com.taldario.dddecorate.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.taldario.util.DdUtil;
import com.taldario.util.IYNCallBack;
import com.taldario.util.OnCallBack;
import com.tool.utils.ToastUtils;

import java.util.HashMap;

/**
 * function：检查服务器是否有新版本，如果有则提示
 */
public class UpdateVersionLoader implements OnCallBack {
    /**
     * Used for the request, the error toast, the dialog and starting the download activity.
     */
    private Context mContext;
    
    public UpdateVersionLoader( Context mContext )
    {
        super();
        this.mContext = mContext;
    }
    
    public void start()
    {
        update();
    }
    
    private void update() {
        String url = DdUtil.getUrl( "http://h.mapi.example/homeServerV2" , "/common/getVersion.do" );
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put( "osType" , 0 );
        params.put( "version" , DdUtil.getVersion( mContext ) );
        DdUtil.postJson( mContext , url , params , this );
    }

    @Override
    public void onGetFinish( String url , JSONObject j , AjaxStatus status ) {
        HashMap<String,Object> infoMap = DdUtil.getInfoMap( j );
        if( infoMap != null )
        {
            String flag = infoMap.get( "flag" ).toString();
            String reason = infoMap.get( "reason" ).toString();
            // Only a flag of "1" counts as an update; any other value clears hasNewVersion but
            // still stores the reason.
            if( "1".equals( flag ) )
            {
                DdUtil.hasNewVersion = true;
                DdUtil.downloadUrl = DdUtil.getStr( infoMap.get( "downloadUrl" ) );
                DdUtil.versionReason = reason;
                DdUtil.disappear = false;
                //提示是否下载新版本
                DdUtil.showDialog( mContext , "检测到新版本" , "以后再说" , "立即更新" , new IYNCallBack()
                {
                	// Records which button was pressed; it stays empty if the dialog is dismissed
                	// without either, so nothing is opened.
                	String yOrN = "";
                	@Override
                	public void OnYCallBack()
                	{
                		yOrN = "Y";
                	}
                	@Override
                	public void OnNCallBack()
                	{
                		yOrN = "N";
                	}
                	@Override
                	public void OnDismissCallBack()
                	{
                		// The view intent for downloadUrl starts here, after the dialog closes,
                		// and only if the "Y" button set yOrN.
                		if( "Y".equals( yOrN ) )
                		{
                			Intent intent = new Intent( Intent.ACTION_VIEW , Uri.parse( DdUtil.downloadUrl ) ) ;
                			mContext.startActivity( intent );
                		}
                	}
                } );
            }
            else
            {
                DdUtil.hasNewVersion = false;
                DdUtil.versionReason = reason;
            }
        }
        else
            ToastUtils.showToast( mContext , "系統出错了！请稍后再试" );
    }

    @Override
    public void onGet( int percent ) {

    }

    @Override
    public void onGetBinError( String msg ) {

    }

}
