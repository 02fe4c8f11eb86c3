/*
 * Loads the bundled asset xml/citys.xml as a list of CityInfo objects and caches it through
 * SharedPrefUtils under the key "citysJson". The work is split across the AsyncTask stages, which
 * share the parser and stream fields. onPreExecute opens the asset and binds the pull parser on
 * the calling thread. doInBackground walks the parser's events on a worker thread and closes the
 * stream, and onPostExecute stores the result. Each city element yields one CityInfo built from
 * its code, name and jc attributes.
 */
package brilerix.callon.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import brilerix.callon.bean.CityInfo;
import brilerix.callon.sharepareference.SharedPrefUtils;

public class ParseXmlTask extends AsyncTask<Void,Void,List<CityInfo>> {

    private XmlPullParser pullParser;
    private CityInfo cityBean;
    private List<CityInfo> cityBeens;
    private Context mContext;
    /**
     * Kept so doInBackground can close the asset stream once parsing ends.
     */
    private InputStream inputStream;


    public ParseXmlTask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            pullParser = Xml.newPullParser();
            InputStream is=mContext.getAssets().open("xml/citys.xml");
            inputStream = is;
            pullParser.setInput(is, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List<CityInfo> doInBackground(Void... arg0) {
        // Starts at 1, which is XmlPullParser.END_DOCUMENT, so if reading the current event
        // throws, the loop below never runs and null is returned.
        int eventType = 1;
        try {
            eventType = pullParser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    //创建一个list装city对象
                    cityBeens =new ArrayList<>();
                    break;
                //如果是一个开始节点
                case XmlPullParser.START_TAG:
                    //获取节点的名称
                    String startTag =pullParser.getName();
                    // Elements other than city are ignored. A city's attributes are read here
                    // because the pull parser only exposes attributes while positioned on a start
                    // tag.
                    if ("city".equals(startTag)) {
                        //初始化city对象，并获取其属性
                        cityBean =new CityInfo();
                        cityBean.setCode(pullParser.getAttributeValue(null, "code"));
                        cityBean.setName(pullParser.getAttributeValue(null, "name"));
                        cityBean.setJc(pullParser.getAttributeValue(null, "jc"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endTag =pullParser.getName();
                    if ("city".equals(endTag)) {
                        // Covers a city end tag arriving when no list was created; in that case
                        // the city is dropped rather than stored.
                        if (cityBeens!=null) {
                            cityBeens.add(cityBean);
                        }
                    }
                    break;
            }
            try {
                eventType = pullParser.next();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cityBeens;
    }

    @Override
    protected void onPostExecute(List<CityInfo> result) {
        super.onPostExecute(result);
        SharedPrefUtils.getInstance().putListData("citysJson",result);
    }
}
