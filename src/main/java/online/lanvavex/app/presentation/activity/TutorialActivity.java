/*
 * Shows a three-page tutorial in a ViewPager, with a button that steps forward one page at a time
 * and closes the activity on the last page. TutorialPagerAdapter builds each page by inflating one
 * shared layout and filling its image and text according to the page index. The pages are created
 * and removed through the standard PagerAdapter callbacks, and each page's view serves as its own
 * key.
 */
package online.lanvavex.app.presentation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import online.lanvavex.app.Activities.BaseLanvavexActivity;

import ru.matreshcar.app.R;

public class TutorialActivity extends BaseLanvavexActivity {

    private ViewPager mViewPager;
    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips the layout, so neither the pager nor the button is set up.
        if (shouldAbort()) return;
        setContentView(R.layout.activity_tutorial);

        mViewPager=(ViewPager)findViewById(R.id.view_pager);

        final TutorialPagerAdapter  tutorialPagerAdapter=new TutorialPagerAdapter(this);
        mViewPager.setAdapter(tutorialPagerAdapter);

        mNextButton=(Button)findViewById(R.id.next_button);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The last index is getCount()-1, which is 2 with three pages. A press there
                // finishes the activity instead of advancing.
                if(mViewPager.getCurrentItem()<tutorialPagerAdapter.getCount()-1){
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
                }else {
                   finish();
                }

            }
        });
    }

    private class TutorialPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        /**
         * Must agree with the switch in instantiateItem, which fills only indexes 0 to 2. Any
         * extra page would keep the layout's default image and text.
         */
        int pages =3;

        public TutorialPagerAdapter(Context context) {
            mContext=context;
            mLayoutInflater= LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return pages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough here.
            return  view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // attachToRoot is false because the view is added to the container explicitly further
            // down. Attaching it during inflation as well would add it twice.
            View itemView= mLayoutInflater.inflate(R.layout.tutorial_page_layout,container,false);

            ImageView imageView=(ImageView)itemView.findViewById(R.id.tutorial_illustration);
            TextView  textView=(TextView)itemView.findViewById(R.id.tutorial_message);

            switch (position){
                case 0:
                    imageView.setImageResource(R.drawable.chevrolet_aveo);
                    textView.setText("Tutorial message 1");

                    break;

                case 1:
                    imageView.setImageResource(R.drawable.bookingcom);
                    textView.setText("Tutorial message 2");
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.forward_hotel);
                    textView.setText("Tutorial message 3");
                    break;
            }

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be cast and removed
            // directly.
            container.removeView((View)object);
        }
    }

}
