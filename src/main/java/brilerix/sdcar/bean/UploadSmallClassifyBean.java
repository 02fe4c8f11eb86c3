/*
 * One branch of an upload category with its code, name, uploaded image address and effective date;
 * it exposes setters only and is the element type of UploadClassifyBean.branches.
 */
package brilerix.sdcar.bean;

public class UploadSmallClassifyBean {
    private String branchCode;// 小分类code
    private String branchName;// 小分类名称
    private String imageUrl;// 上传后的图片
    private String effectDate;// 生效日期

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }
}
