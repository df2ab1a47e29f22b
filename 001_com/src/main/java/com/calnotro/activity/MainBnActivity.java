/*
 * Shows a fixed timeline screen of text and pictures. onCreate removes the window title, inflates
 * the layout, adds a header bar and a bottom bar to the root RelativeLayout, and then fills
 * fifteen text views from the string fields. All twenty-six image views share one click handler,
 * onImg. It turns the tapped view's id into a zero-based index and opens PictureShowActivity with
 * that index as a string extra under "key". The view fields are filled in by afinal's annotations
 * when setContentView runs, so no code may use them before that call.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MainBnActivity extends FinalActivity {

    /**
     * Each image uses click = "onImg", so afinal routes every tap to that one method. onImg tells
     * the images apart by view id. To add a picture, add a field here and a matching case in
     * onImg, or the tap is silently ignored.
     */
    @ViewInject(click = "onImg", id = R.id.mainbn_img1)
    ImageView img1;
    @ViewInject(click = "onImg", id = R.id.mainbn_img2)
    ImageView img2;
    @ViewInject(click = "onImg", id = R.id.mainbn_img3)
    ImageView img3;
    @ViewInject(click = "onImg", id = R.id.mainbn_img4)
    ImageView img4;
    @ViewInject(click = "onImg", id = R.id.mainbn_img5)
    ImageView img5;
    @ViewInject(click = "onImg", id = R.id.mainbn_img6)
    ImageView img6;
    @ViewInject(click = "onImg", id = R.id.mainbn_img7)
    ImageView img7;
    @ViewInject(click = "onImg", id = R.id.mainbn_img8)
    ImageView img8;
    @ViewInject(click = "onImg", id = R.id.mainbn_img9)
    ImageView img9;
    @ViewInject(click = "onImg", id = R.id.mainbn_img10)
    ImageView img10;
    @ViewInject(click = "onImg", id = R.id.mainbn_img11)
    ImageView img11;
    @ViewInject(click = "onImg", id = R.id.mainbn_img12)
    ImageView img12;
    @ViewInject(click = "onImg", id = R.id.mainbn_img13)
    ImageView img13;
    @ViewInject(click = "onImg", id = R.id.mainbn_img14)
    ImageView img14;
    @ViewInject(click = "onImg", id = R.id.mainbn_img15)
    ImageView img15;
    @ViewInject(click = "onImg", id = R.id.mainbn_img16)
    ImageView img16;
    @ViewInject(click = "onImg", id = R.id.mainbn_img17)
    ImageView img17;
    @ViewInject(click = "onImg", id = R.id.mainbn_img18)
    ImageView img18;
    @ViewInject(click = "onImg", id = R.id.mainbn_img19)
    ImageView img19;
    @ViewInject(click = "onImg", id = R.id.mainbn_img20)
    ImageView img20;
    @ViewInject(click = "onImg", id = R.id.mainbn_img21)
    ImageView img21;
    @ViewInject(click = "onImg", id = R.id.mainbn_img22)
    ImageView img22;
    @ViewInject(click = "onImg", id = R.id.mainbn_img23)
    ImageView img23;
    @ViewInject(click = "onImg", id = R.id.mainbn_img24)
    ImageView img24;
    @ViewInject(click = "onImg", id = R.id.mainbn_img25)
    ImageView img25;
    @ViewInject(click = "onImg", id = R.id.mainbn_img26)
    ImageView img26;

    /**
     * These have no click handler. They only receive text in init(), where textN goes into
     * mainbn_textN for N from 1 to 15.
     */
    @ViewInject(id = R.id.mainbn_text1)
    TextView mainbn_text1;
    @ViewInject(id = R.id.mainbn_text2)
    TextView mainbn_text2;
    @ViewInject(id = R.id.mainbn_text3)
    TextView mainbn_text3;
    @ViewInject(id = R.id.mainbn_text4)
    TextView mainbn_text4;
    @ViewInject(id = R.id.mainbn_text5)
    TextView mainbn_text5;
    @ViewInject(id = R.id.mainbn_text6)
    TextView mainbn_text6;
    @ViewInject(id = R.id.mainbn_text7)
    TextView mainbn_text7;
    @ViewInject(id = R.id.mainbn_text8)
    TextView mainbn_text8;
    @ViewInject(id = R.id.mainbn_text9)
    TextView mainbn_text9;
    @ViewInject(id = R.id.mainbn_text10)
    TextView mainbn_text10;
    @ViewInject(id = R.id.mainbn_text11)
    TextView mainbn_text11;
    @ViewInject(id = R.id.mainbn_text12)
    TextView mainbn_text12;
    @ViewInject(id = R.id.mainbn_text13)
    TextView mainbn_text13;
    @ViewInject(id = R.id.mainbn_text14)
    TextView mainbn_text14;
    @ViewInject(id = R.id.mainbn_text15)
    TextView mainbn_text15;

    /**
     * Root container of the inflated layout. Both the header view and the bottom view are appended
     * to it, so it must be bound before top_init and bottom_init run.
     */
    @ViewInject(id = R.id.mainbn_layout)
    RelativeLayout layou;

    /**
     * Holds the view that MyTopView created. It is assigned once in top_init.
     */
    private View v_top;
    /**
     * Holds the view that MyBottomView created. bottom_init sets its layout params after adding
     * it.
     */
    private View bottomGridView;

    /**
     * Fixed body text, one string per text view. init() copies each string unchanged, and "\n"
     * inside a string shows as a line break in the TextView.
     */
    String text1 = "南通博物苑是近代中国走向世界的一个产儿。\n创设博物馆，本是维新志士爱国主张的一项具体内容，而最早将它变为现实的，则是中国现代化的先驱者张謇。\n1905年底，张謇在南通营建博物苑，开始了中国博物馆事业的实践。";
    String text2 = "1905年：张謇开始营建博物苑，任孙钺为首任苑总理。此时的博物馆，在中国是一个全新的概念，无成样可循，无经验可借，没有政府的支助，没有藏品的准备，靠的是创办者强烈的责任感和坚定的信念，白纸竟于是变成为瑰丽绚目的画图。\n张謇在实践中创造性地对博物苑进行了诠释：人文与自然并重，展馆与园囿结合，室内陈列与室外展示相映，中国传统与西方理念交融……\n张謇拟南馆对联：“设为庠序学校以教，多识鸟兽草木之名”，阐明他的建苑宗旨，强调了博物馆辅助学校教育的功能。";
    String text3 = "1912年早期博物苑的《观览简章》，并特制参观凭证——观览证，被收藏界尊为中国博物馆的门券之祖。";
    String text4 = "1914年编印成的《南通博物苑品目》，登记天产、历史、美术和教育四部文物标本计2973号。每件藏品的来之不易，用张謇的话说，就是“缕缕此心，贯于一草一木之微”。";
    String text5 = "1920年包括博物苑在内的张謇经营的南通事业达鼎盛之期，京剧表演艺术家梅兰芳来通，张謇导陪参观博物苑。由张謇、黄炎培等人发起的“苏社”120余人中外来宾集体参观博物苑留影。";
    String text6 = "1937年来南通宣传抗日的上海孩子剧团与在通的111师抗日义勇宣传队在国秀坛合影。谁也没有料到，四个月后，南通即沦入日寇的铁骑之下，博物苑遭到灭顶之灾。";
    String text7 = "1938年日本侵略军占领南通，博物苑沦为日军的马厩，惨遭毁坏。苑内设施毁坏殆尽，养的动物被宰杀，花木被摧残。";
    String text8 = "1945年抗日战争胜利，当时的博物苑已成废园，在国民党统治的三年内，博物苑再也没有被官方提起，破败不堪的博物苑继续走向荒废……";
    String text9 = "1950年新中国刚建立，在百废待兴、经济乍苏的情况下，南通市人民政府就建立机构，开始修复残破不堪的博物苑。1952年8月，修建工程结束，遗憾的是，博物苑的园林被划为“人民公园”。";
    String text10 = "1966年文化大革命”开始，博物馆业务工作停顿，室外陈列文物遭砸坏，博物苑人想尽一切办法来保护藏品。";
    String text11 = "1988年博物苑被国务院公布为全国重点文物保护单位。";
    String text12 = "1995年南通博物苑建苑九十周年，在纪念大会上，国际博协理事、中国博协理事长吕济民先生对南通博物苑作出高度评价：“南通博物苑是国人自办的第一个博物馆，是中国博物馆事业发展中的旗帜，是富有中国特色的博物馆典范。南通博物苑的创建者张謇先生是中国最早的博物馆学研究者和奠基人，是中国博物馆事业的开路先锋。”";
    String text13 = "1999年人民公园的并入，为博物苑带来一个全新的充满希望的时期。从此，博物苑启动完整地规划、保护、利用和发展的宏图。";
    String text14 = "2005年南通博物苑迎来百年华诞，由文化部、国家文物局和江苏省人民政府联合主办，省文化厅、南通市人民政府、省文物局、中国博物馆学会、中国自然博物馆协会承办的“南通博物苑一百年暨中国博物馆事业发展百年庆典活动”在南通隆重举行，国际博协主席亚历山德拉•库敏斯等百余名中外来宾出席了庆典活动，由两院院士、清华大学教授吴良镛主持的南通博物苑现代化新展馆也落成开馆。";
    String text15 = "创苑人张謇曾有一段名言：“不夸嵩华而但为培塿，不侈沧海而但为涔沚；岁益高之而亦将有峙焉，深之而亦将有潭焉者，无自小而慑矣。”事实上，求新务实，自强不息，早已成为博物苑生存、发展的精神支柱。今天，南通博物苑为国家首批一级博物馆、国家4A级旅游景区、全国文明单位、全国科普教育基地。相信博物苑的精神会薪尽火传，绵延无既，为社会的发展作出更多的贡献。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first so the Activity is fully set up before window features
        // or content are changed.
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is added. If this
        // call came after setContentView it would throw at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflates the layout, and through FinalActivity this also binds every annotated field.
        // Every call below depends on those fields not being null.
        setContentView(R.layout.mainbn);
        // The header is added before the bottom bar, so it comes earlier in layou's child order.
        top_init(layou);
        bottom_init(layou);

        // Text is filled last, after both bars are attached. It relies only on the injected text
        // views.
        init();
    }

    /**
     * Builds the title bar with a fixed title and a back action, then appends the resulting view
     * to the given container.
     */
    public void top_init(ViewGroup layout) {
        MyTopView topView = new MyTopView(this);
        topView.setTitle("跋涉百年");
        // The back button just calls finish(). The Activity closes and the previous screen on the
        // back stack shows again, with no result returned.
        topView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // createView() is called only after the title and listener are set, so the view is built
        // from those values.
        v_top = topView.createView();
        // addView is called with no explicit params, so the header's placement comes from the
        // params the created view already carries or from the container's defaults.
        layout.addView(v_top);
    }

    /**
     * 底部导航栏
     *
     * @param layout 挂载装饰View的容器。
     */
    private void bottom_init(RelativeLayout layout) {
        // Creates the bottom navigation bar and pins it to the bottom edge of the RelativeLayout
        // at a fixed height.
        MyBottomView bottomView = new MyBottomView(this);
        bottomGridView = bottomView.createView();
        // The view is added first and its params are replaced afterwards. The later
        // setLayoutParams call overrides whatever params addView gave it.
        layout.addView(bottomGridView);
        // Width fills the parent, and the height in pixels comes from the bottom_line_height
        // dimension resource. The resource system turns that value into pixels for the device
        // density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, this.getResources()
                .getDimensionPixelSize(R.dimen.bottom_line_height));
        // ALIGN_PARENT_BOTTOM only works here because the container is a RelativeLayout, which is
        // why this method takes that type rather than a plain ViewGroup.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Applying the params triggers a new layout pass, so the bar moves to the bottom even
        // though it was already attached.
        bottomGridView.setLayoutParams(params);
    }

    /**
     * Copies the fifteen string fields into the matching injected text views. It must run after
     * setContentView, or the text fields are null and the first setText throws.
     */
    public void init() {
        mainbn_text1.setText(text1);
        mainbn_text2.setText(text2);
        mainbn_text3.setText(text3);
        mainbn_text4.setText(text4);
        mainbn_text5.setText(text5);
        mainbn_text6.setText(text6);
        mainbn_text7.setText(text7);
        mainbn_text8.setText(text8);
        mainbn_text9.setText(text9);
        mainbn_text10.setText(text10);
        mainbn_text11.setText(text11);
        mainbn_text12.setText(text12);
        mainbn_text13.setText(text13);
        mainbn_text14.setText(text14);
        mainbn_text15.setText(text15);

    }


    /**
     * Shared click target for all twenty-six images. Image N sends the string form of N minus 1,
     * so mainbn_img7 sends "6" and mainbn_img26 sends "25".
     */
    public void onImg(View v) {
        // A new Bundle is made on every tap, so only the one "key" entry set by the matching case
        // is sent.
        Bundle bun = new Bundle();
        Intent intent;
        // Chooses the branch by resource id, because afinal calls this one method for every
        // annotated image.
        switch (v.getId()) {
            case R.id.mainbn_img1: {

                // The index is passed as a String, not an int. The receiving screen has to read it
                // with getString("key") to get the value.
                bun.putString("key", "0");
                // The Intent is explicit, naming the target class directly, and the extras are
                // attached before startActivity so the new screen can read them.
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                // This Activity stays on the back stack under the picture screen. Pressing back
                // there returns here.
                startActivity(intent);
            }
            // Each case ends with break, so one tap starts exactly one PictureShowActivity.
            break;
            case R.id.mainbn_img2: {

                bun.putString("key", "1");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }
            break;
            case R.id.mainbn_img3: {

                bun.putString("key", "2");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }
            break;
            case R.id.mainbn_img4: {

                bun.putString("key", "3");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }

            break;
            case R.id.mainbn_img5: {
                bun.putString("key", "4");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }

            break;
            case R.id.mainbn_img6: {
                bun.putString("key", "5");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img7: {
                bun.putString("key", "6");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img8: {
                bun.putString("key", "7");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img9: {
                bun.putString("key", "8");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img10: {
                bun.putString("key", "9");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img11: {
                bun.putString("key", "10");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img12: {
                bun.putString("key", "11");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img13: {
                bun.putString("key", "12");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img14: {
                bun.putString("key", "13");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img15: {
                bun.putString("key", "14");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img16: {
                bun.putString("key", "15");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img17: {
                bun.putString("key", "16");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img18: {
                bun.putString("key", "17");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img19: {
                bun.putString("key", "18");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img20: {
                bun.putString("key", "19");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img21: {
                bun.putString("key", "20");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img22: {
                bun.putString("key", "21");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img23: {
                bun.putString("key", "22");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img24: {
                bun.putString("key", "23");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img25: {
                bun.putString("key", "24");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }      break;
            case R.id.mainbn_img26: {
                bun.putString("key", "25");
                intent = new Intent(this, PictureShowActivity.class);
                intent.putExtras(bun);
                startActivity(intent);
            }

            break;

            // Clicks from views with no matching id fall through here and do nothing. No Intent is
            // built and no screen opens.
            default:
                break;
        }
    }

}
