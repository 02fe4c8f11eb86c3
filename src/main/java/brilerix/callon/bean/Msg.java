/*
 * Models one message record on top of HttpResHeader and lets it move between Android components as
 * a Parcelable. A Parcel is read back by position, so writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order. That order is six strings, then isRead, orderNo,
 * msgType and sysType, then the StoreInfo list. Only the fields declared in this class are
 * written, so anything inherited is not carried through a parcel round trip.
 */
package brilerix.callon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;

public class Msg extends HttpResHeader implements Parcelable {

    private String uuid;
    private String uuser;
    private String msg;
    private String inDate;
    private String upDate;
    private String title;

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    private int isRead;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    private String orderNo;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    private int msgType;
    /**
     * sysType and list have getters but no setters; within this class they are assigned only in
     * createFromParcel.
     */
    private int sysType;
    private List<StoreInfo> list;//被释放的客户

    public int getSysType() {
        return sysType;
    }

    public List<StoreInfo> getList() {
        return list;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuser() {
        return uuser;
    }

    public void setUuser(String uuser) {
        this.uuser = uuser;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public String getUpDate() {
        return upDate;
    }

    public void setUpDate(String upDate) {
        this.upDate = upDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(uuid);
        dest.writeString(uuser);
        dest.writeString(msg);
        dest.writeString(inDate);
        dest.writeString(upDate);
        dest.writeString(title);
        dest.writeInt(isRead);
        dest.writeString(orderNo);
        dest.writeInt(msgType);
        dest.writeInt(sysType);
        // The list is written through Java serialization, so at run time both the list object and
        // its StoreInfo elements must be Serializable, or the cast or the write fails.
        dest.writeSerializable((Serializable) list);
    }

    public static final Creator<Msg> CREATOR=new Creator<Msg>() {
        @Override
        public Msg createFromParcel(Parcel source) {

            Msg parInfo=new Msg();

            parInfo.setUuid(source.readString());
            parInfo.setUuser(source.readString());
            parInfo.setMsg(source.readString());
            parInfo.setInDate(source.readString());
            parInfo.setUpDate(source.readString());
            parInfo.setTitle(source.readString());
            parInfo.setIsRead(source.readInt());
            parInfo.setOrderNo(source.readString());
            parInfo.setMsgType(source.readInt());
            // Assigned directly because sysType has no setter; the nested Creator can reach the
            // private field.
            parInfo.sysType = source.readInt();
            parInfo.list = (List<StoreInfo>) source.readSerializable();

            return parInfo;
        }

        @Override
        public Msg[] newArray(int size) {
            return new Msg[size];
        }
    };
}
