/*
 * Builds a list of CityInfo from plain-text assets, one entry per line, then logs it as JSON and
 * caches it through SharedPrefUtils under "cityJson". Each parameter is an asset path. A path
 * containing "name" creates one CityInfo per line, and a path containing "code" fills in codes by
 * line position. The names file must therefore be passed before the codes file, and a path
 * containing both words is treated as a names file.
 */
package brilerix.callon.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import brilerix.callon.application.MyApplication;
import brilerix.sdcar.bean.CityInfo;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.L;

public class ReadTxtTask extends AsyncTask<String, Object, List<CityInfo>> {


    @Override
    protected List<CityInfo> doInBackground(String... params) {
        List<CityInfo> info = new ArrayList<>();
        for (String txt : params) {
            if (txt.contains("name")) {
                for (String string : getStringList(txt)) {
                    CityInfo cityinfo = new CityInfo();
                    cityinfo.setName(string);
                    info.add(cityinfo);
                }
            } else if (txt.contains("code")) {
                // Line i of the codes file goes to entry i, so a codes file with more lines than
                // there are entries throws IndexOutOfBoundsException.
                for (int i = 0; i < getStringList(txt).size(); i++) {
                    info.get(i).setCode(getStringList(txt).get(i));
                }

            }

        }
        return info;
    }

    /**
     * Reads every line of the asset as UTF-8. On failure it prints the error and returns the lines
     * read so far, possibly none.
     */
    private List<String> getStringList(String txt) {

        List<String> re = new ArrayList<>();

        try {
            String encoding = "UTF-8";
            InputStream in = MyApplication.getInstance().getApplicationContext().getAssets().open(txt);
            InputStreamReader read = new InputStreamReader(in, encoding);//考虑到编码格式
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = null;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                re.add(lineTxt);
            }
            read.close();
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        return re;
    }

    @Override
    protected void onPostExecute(List<CityInfo> strings) {
        super.onPostExecute(strings);

        Gson gson = new Gson();
        L.d("json-----------", gson.toJson(strings));
        SharedPrefUtils.getInstance().putListData("cityJson", strings);


    }
}
