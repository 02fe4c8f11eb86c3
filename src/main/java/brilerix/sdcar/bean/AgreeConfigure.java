/*
 * Serializable holder for one configurable field, read-only except msg, whose setter stores the
 * value filled in.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;
import java.util.List;

public class AgreeConfigure implements Serializable {
    private String type;// 配置类型
    private String code;// 编码
    private String msg;// 填写的内容
    private List<String> option;// 可选项
    /**
     * Int fields default to 0 unless the data sets them.
     */
    private int max;// 最大长度
    private int min;// 最小长度

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getOption() {
        return option;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }
}
