/*
 * Holds one banner image URL; the two-argument constructor keeps only its first argument.
 */
package app.banner;

public class BannerItem {
	public String url;
	public BannerItem(String checked,String unChecked){
		this.url = checked;
	}
	public BannerItem(){
		
	}
}
