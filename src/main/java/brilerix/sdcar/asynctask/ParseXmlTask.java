/*
 * Reads the bundled asset xml/citys.xml with a pull parser and turns each city element into a
 * CityInfo holding its code, name and jc attributes, then stores the list through SharedPrefUtils
 * under the key citysJson. The stream is opened in onPreExecute on the main thread and parsed in
 * doInBackground, which closes it afterwards, so the steps depend on AsyncTask's fixed order.
 * AsyncTask allows only one execute call per instance, so each parse needs a new task.
 */
package brilerix.sdcar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.sdcar.bean.CityInfo;

/**
 * 描述：异步解析城市选择列表的城市数据
 */
public class ParseXmlTask extends AsyncTask<Void, Void, List<CityInfo>> {


    /**
     * Created only when the parser reports START_DOCUMENT; until then it stays null.
     */
    private List<CityInfo> cityBeens;
    private XmlPullParser pullParser;
    /**
     * The city currently being read, set at its start tag and added to the list at its end tag.
     */
    private CityInfo cityBean;
    private Context mContext;
    private InputStream inputStream;

    public ParseXmlTask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // 1.创建Xml解析器
            pullParser = Xml.newPullParser();
            // 2.读取本地一个Xml文件
            inputStream = mContext.getAssets().open("xml/citys.xml");
            // 3.给解析器设置读取的源
            pullParser.setInput(inputStream, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Only the stream is closed here; doInBackground still runs afterwards against
            // whatever parser state was set up.
            closeInput();
        }
    }

    /**
     * Can be called more than once, because the field is set to null after the first close.
     */
    private void closeInput() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }
    }

    @Override
    protected List<CityInfo> doInBackground(Void... params) {
        // 解析 citys.xml 文件
        int event = 1;
        try {
            event = pullParser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    cityBeens = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    // +: 解析开始标签
                    if ("city".equals(pullParser.getName())) {
                        cityBean = new CityInfo();
                        cityBean.setCode(pullParser.getAttributeValue(null, "code"));
                        cityBean.setName(pullParser.getAttributeValue(null, "name"));
                        cityBean.setJc(pullParser.getAttributeValue(null, "jc"));

                    }
                    break;
                case XmlPullParser.END_TAG:
                    // +: 解析结束标签
                    if ("city".equals(pullParser.getName()) && cityBeens != null) {
                        cityBeens.add(cityBean);
                    }
                    break;
                default:
                    break;
            }
            // 跳到下一个事件进行处理
            try {
                event = pullParser.next();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        closeInput();
        return cityBeens;
    }

    /**
     * 在这里做保存至sharedpreference
     *
     * @param cityInfos 所有城市信息
     */
    @Override
    protected void onPostExecute(List<CityInfo> cityInfos) {
        super.onPostExecute(cityInfos);
        // Stores whatever doInBackground returned, including null when parsing never started.
        SharedPrefUtils.getInstance().putListData("citysJson", cityInfos);
    }


}
