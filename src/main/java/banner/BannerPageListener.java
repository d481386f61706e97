/*
 * Callback interface that receives the position of the newly selected banner page.
 */
package banner;

public interface BannerPageListener {

    void onPageSelected(int position);
}
