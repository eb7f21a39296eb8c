/*
 * Shows one of two built-in legal texts, terms and conditions or a privacy policy, as HTML in a
 * WebView, under an action-bar title taken from the launching intent. onCreate inflates the
 * layout. initView then reads the title and an integer selector from the intent extras, and
 * InitWebView uses that selector to choose one of the two constant HTML strings and hand it to the
 * WebView directly, so the document itself is never fetched from a server. The selector field is
 * the state these two methods share, so initView has to run before InitWebView. onDestroy tears
 * the WebView down before the base class cleans up, and the callback and click hooks are left
 * empty.
 */
package com.gartevel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;

/**
 * Activity display html content
 */
public class WebViewContentActivity extends BaseActivity {

	/**
	 * Assigned once, in InitWebView, and set to null in onDestroy. Nothing else writes it, so it
	 * refers to a live view only between those two calls, and any use after onDestroy would throw
	 * a NullPointerException.
	 */
	private WebView mWebView;//启动组件之一是WebView

	/**
	 * The terms document is a fixed HTML fragment, shown when type is 1. Spacing and punctuation
	 * use entities such as &nbsp; and &rsquo;. Changing the text here changes what every user
	 * sees, with no network fetch involved.
	 */
	String termsContent = "<p><br></p>\n" +
			"<p style=\"text-align: center;\"><strong><span style=\"font-size: 24px;\">Welcome to Example Digital Co (SAMPLE SHOP) Terms and Conditions</span>&nbsp;</strong></p>\n" +
			"<p> These terms and conditions outline the rules and regulations for the use of Example Digital Co.&rsquo;s Website application and Mobile applications &nbsp; &nbsp; &nbsp; &nbsp;&nbsp;</p>\n" +
			"<p>&nbsp; &nbsp;Example Digital Co is located at:</p>\n" +
			"<p>&nbsp; &nbsp; &nbsp; &nbsp; 1, Example Street, Sample Town - 000000, Exampleland.</p>\n" +
			"<p>By accessing this website we assume you accept these terms and conditions in full. Do not continue to use Example Digital Co.&rsquo;swebsite, android and IOS Platform if you do not accept all\n"+
"    of the terms and conditions stated on this page.</p>\n"+
"<p>The following terminology applies to these Terms and Conditions, Privacy Statement and Disclaimer Noticeand any or all Agreements: &ldquo;Client&rdquo;, &ldquo;You&rdquo; and &ldquo;Your&rdquo; refers\n"+
"    to you, the person accessing this websiteand accepting the Company&rsquo;s terms and conditions. &ldquo;The Company&rdquo;, &ldquo;Ourselves&rdquo;, &ldquo;We&rdquo;, &ldquo;Our&rdquo; and &ldquo;Us&rdquo;, refersto our Company. &ldquo;Party&rdquo;,\n"+
"    &ldquo;Parties&rdquo;, or &ldquo;Us&rdquo;, refers to both the Client and ourselves, or either the Clientor ourselves. All terms refer to the offer, acceptance and consideration of payment necessary to undertakethe process of our assistance to the\n"+
"    Client in the most appropriate manner, whether by formal meetingsof a fixed duration, or any other means, for the express purpose of meeting the Client&rsquo;s needs in respectof provision of the Company&rsquo;s stated services/products, in accordance\n"+
"    with and subject to, prevailing lawof Nigeria. Any use of the above terminology or other words in the singular, plural, capitalization and/or he/she or they, are taken as interchangeable and therefore as referring to same.</p>\n"+
"<p><strong>&nbsp;Cookies</strong></p>\n"+
"<p>We employ the use of cookies. By using Example Digital Co&#39;s website and mobile application you consent to the use of cookies in accordance with Example Digital Co&rsquo;s privacy policy.Most of the modern day interactive web sites and mobile\n"+
"    applications uses cookies to enable us to retrieve user details for each visit. Cookies are used in some areas of our siteto enable the functionality of this area and ease of use for those people visiting. Some of our affiliate / advertising partners\n"+
"    may also use cookies.</p>\n"+
"<p>LicenseUnless otherwise stated, Example Digital Co and/or it&rsquo;s licensors own the intellectual property rights forall material on Example Digital Co. All intellectual property rights are reserved. &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; You\n"+
"    may view and/or printpages from http://www.shop.example for your own personal use subject to restrictions set in these terms and conditions.</p>\n"+
"<p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; You must not: &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;</p>\n"+
"<ul>\n"+
"    <li>Republish material from <a href=\"http://www.shop.example\">http://www.shop.example</a> and sample shop mobile applications</li>\n"+
"    <li>Sell, rent or sub-license material from <a href=\"http://www.shop.example\">http://www.shop.example</a> and sample shop mobile applications</li>\n"+
"    <li>Reproduce, duplicate or copy material from <a href=\"http://www.shop.example\">http://www.shop.example</a> and sample shop mobile applications</li>\n"+
"    <li>Redistribute content from Example Digital Co (unless content is specifically made for redistribution).</li>\n"+
"</ul>\n"+
"<p><strong>Hyperlinking to our Content</strong></p>\n"+
"<p>The following organizations may link to our Web site without prior written approval:</p>\n"+
"<p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;Government agencies;</p>\n"+
"<p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;Search engines;</p>\n"+
"<p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;News organizations;</p>\n"+
"<p>Online directory distributors when they list us in the directory may link to our Web site in the samemanner as they hyperlink to the Web sites of other listed businesses; andSystemwide Accredited Businesses except soliciting non-profit organizations,\n"+
"    charity shopping malls,and charity fundraising groups which may not hyperlink to our Web site.</p>\n"+
"<p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;&nbsp;</p>\n"+
"<p>These organizations may link to our home page, to publications or to other Web site information so longas the link: (a) is not in any way misleading; (b) does not falsely imply sponsorship, endorsement orapproval of the linking party and its products\n"+
"    or services; and (c) fits within the context of the linkingparty&#39;s site.</p>\n"+
"<p>We may consider and approve in our sole discretion other link requests from the following types of organizations:</p>\n"+
"<p>commonly-known consumer and/or business information sources such as Chambers of Commerce, AmericanAutomobile Association, AARP and Consumers Union;dot.com community sites;associations or other groups representing charities, including charity giving sites,online\n"+
"    directory distributors;internet portals;accounting, law and consulting firms whose primary clients are businesses; andeducational institutions and trade associations. &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;\n"+
"    &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;</p>\n"+
"<p>We will approve link requests from these organizations if we determine that: (a) the link would not reflectunfavorably on us or our accredited businesses (for example, trade associations or other organizationsrepresenting inherently suspect types of business,\n"+
"    such as work-at-home opportunities, shall not be allowedto link); (b)the organization does not have an unsatisfactory record with us; (c) the benefit to us fromthe visibility associated with the hyperlink outweighs the absence of ; and (d) where thelink\n"+
"    is in the context of general resource information or is otherwise consistent with editorial contentin a newsletter or similar product furthering the mission of the organization.</p>\n"+
"<p>&nbsp;These organizations may link to our home page, to publications or to other Web site information so long asthe link: (a) is not in any way misleading; (b) does not falsely imply sponsorship, endorsement or approvalof the linking party and it products\n"+
"    or services; and (c) fits within the context of the linking party&#39;ssite. -If you are among the organizations listed in paragraph 2 above and are interested in linking to our website, you must notify us by sending an e-mail to info@shop.example.</p>\n"+
"<p>&nbsp;Please include your name, your organization name, contact information (such as a phone number and/or e-mailaddress) as well as the URL of your site, a list of any URLs from which you intend to link to our Web site,and a list of the URL(s) on our\n"+
"    site to which you would like to link. Allow 2-3 weeks for a response.</p>\n"+
"<p>Approved organizations may hyperlink to our Web site as follows:</p>\n"+
"<p>&nbsp; By use of our corporate name; or</p>\n"+
"<p>&nbsp; By use of the uniform resource locator (Web address) being linked to; or</p>\n"+
"<p>&nbsp; By use of any other description of our Web site or material being linked to that makes sense within thecontext and format of content on the linking party&#39;s site.</p>\n"+
"<p>&nbsp; No use of Example Digital Co.&rsquo;s logo or other artwork will be allowed for linking absent a trademark licenseagreement.</p>\n"+
"<p><strong>Iframes</strong></p>\n"+
"<p>&nbsp;Without prior approval and express written permission, you may not create frames around our Web pages oruse other techniques that alter in any way the visual presentation or appearance of our Web site.</p>\n"+
"<p><strong>Reservation of Rights</strong></p>\n"+
"<p>&nbsp;We reserve the right at any time and in its sole discretion to request that you remove all links or any particularlink to our Web site. You agree to immediately remove all links to our Web site upon such request. We alsoreserve the right to amend\n"+
"    these terms and conditions and it&rsquo;s linking policy at any time. By continuingto link to our Web site, you agree to be bound to and abide by these linking terms and conditions.</p>\n"+
"<p><strong>Removal of links from our website</strong></p>\n"+
"<p>&nbsp;If you find any link on our Web site or any linked web site objectionable for any reason, you may contactus about this. We will consider requests to remove links but will have no obligation to do so or to responddirectly to you.</p>\n"+
"<p>&nbsp;Whilst we endeavor to ensure that the information on this website is correct, we do not warrant its completenessor accuracy; nor do we commit to ensuring that the website remains available or that the material on thewebsite is kept up to date.</p>\n"+
"<p><strong>Content Liability</strong></p>\n"+
"<p>&nbsp;We shall have no responsibility or liability for any content appearing on your Web site. You agree to indemnifyand defend us against all claims arising out of or based upon your Website. No link(s) may appear on anypage on your Web site or within\n"+
"    any context containing content or materials that may be interpreted aslibelous, obscene or criminal, or which infringes, otherwise violates, or advocates the infringement orother violation of, any third party rights.</p>\n"+
"<p><strong>Disclaimer</strong></p>\n"+
"<p>&nbsp;To the maximum extent permitted by applicable law, we exclude all representations, warranties and conditions relating to our website and the use of this website (including, without limitation, any warranties implied by law in respect of satisfactory\n"+
"    quality, fitness for purpose and/or the use of reasonable care and skill). Nothing in this disclaimer will:</p>\n"+
"<p>&nbsp; &nbsp; &nbsp;limit or exclude our or your liability for death or personal injury resulting from negligence;</p>\n"+
"<p>&nbsp; &nbsp; &nbsp;limit or exclude our or your liability for fraud or fraudulent misrepresentation;</p>\n"+
"<p>&nbsp; &nbsp; &nbsp;limit any of our or your liabilities in any way that is not permitted under applicable law; or</p>\n"+
"<p>&nbsp; &nbsp; &nbsp; exclude any of our or your liabilities that may not be excluded under applicable law.</p>\n"+
"<p>The limitations and exclusions of liability set out in this Section and elsewhere in this disclaimer:</p>\n"+
"<p>&nbsp; &nbsp; (a) &nbsp;&ndash;are subject to the preceding paragraph; and&nbsp;</p>\n"+
"<p>&nbsp; &nbsp; (b) govern all liabilities arising under the disclaimer or &nbsp; &nbsp; in relation to the subject matter of this disclaimer, including liabilities arising in contract, in tort &nbsp;(including negligence) and for breach of statutory duty.</p>\n"+
"<p>&nbsp; &nbsp;To the extent that the website and the information and services on the website are provided free of charge,we will not be liable for any loss or damage of any nature.</p>\n"+
"<p style=\"text-align: center;\">SAMPLE SHOP</p>\n"+
"<p>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;&nbsp;</p>\n"+
"<p><br></p>\n"+
"<p style=\"text-align: center;\">&nbsp;</p>";
	/**
	 * Privacy policy HTML, shown whenever type is anything other than 1, for example 0, 2 or -1.
	 * Like the terms string, it is a constant built with + and loaded as it stands, so editing
	 * this literal is the only way to change the policy text. The WebView renders entities such as
	 * &quot;, &amp; and &rsquo;. Double quotes inside attributes must stay escaped with a
	 * backslash for Java, as in the existing style attributes, or the string will not compile.
	 */
	String privacyContent = "<p style=\"text-align: center;\"><span style=\"font-size: 24px;\">Welcome to our Privacy Policy</span></p>\n" +
			"<p>-- Your privacy is critically important to us.</p>\n" +
			"<p>Example Digital Co is located at:</p>\n" +
			"<p>&nbsp; &nbsp; &nbsp; Example Digital Co</p>\n" +
			"<p>&nbsp; &nbsp; &nbsp; 1, Example Street, Sample Town</p>\n" +
			"<p>&nbsp; &nbsp; &nbsp; 5550100000000</p>\n" +
			"<p>It is Example Digital Co&rsquo;s policy to respect your privacy regarding any information we may collect while operating our website. This Privacy Policy applies to www.shop.example (hereinafter, &quot;us&quot;, &quot;we&quot;, or &quot;www.shop.example&quot;).\n" +
			"    We respect your privacy and are committed to protecting personally identifiable information you may provide us through the Website. We have adopted this privacy policy (&quot;Privacy Policy&quot;) to explain what information may be collected on our\n" +
			"    Website, how we use this information, and under what circumstances we may disclose the information to third parties. This Privacy Policy applies only to information we collect through the Website and does not apply to our collection of information\n" +
			"    from other sources.</p>\n" +
			"<p>This Privacy Policy, together with the Terms and conditions posted on our Website, set forth the general rules and policies governing your use of our Website. Depending on your activities when visiting our Website, you may be required to agree to additional\n" +
			"    terms and conditions.</p>\n" +
			"<p>- Website / Application Visitors</p>\n" +
			"<p>Like most website operators, Example Digital Co collects non-personally-identifying information of the sort that web browsers and servers typically make available, such as the browser type, language preference, referring site, and the date and time\n" +
			"    of each visitor request. Example Digital Co&rsquo;s purpose in collecting non-personally identifying information is to better understand how Example Digital Co&rsquo;s visitors use its website. From time to time, Example Digital Co\n" +
			"    may release non-personally-identifying information in the aggregate, e.g., by publishing a report on trends in the usage of its website.</p>\n" +
			"<p>Example Digital Co also collects potentially personally-identifying information like Internet Protocol (IP) addresses for logged in users and for users leaving comments on http://www.shop.example blog posts. Example Digital Co only discloses logged\n" +
			"    in user and commenter IP addresses under the same circumstances that it uses and discloses personally-identifying information as described below.</p>\n" +
			"<p>- Gathering of Personally-Identifying Information</p>\n" +
			"<p>Certain visitors to Example Digital Co&rsquo;s websites and Mobile applications choose to interact with Example Digital Co in ways that require Example Digital Co to gather personally-identifying information. The amount and type of information\n" +
			"    that Example Digital Co gathers depends on the nature of the interaction. For example, we ask visitors who sign up for a blog at http://www.shop.example to provide a username and email address.</p>\n" +
			"<p>- Security</p>\n" +
			"<p>The security of your Personal Information is important to us, but remember that no method of transmission over the Internet, or method of electronic storage is 100% secure. While we strive to use commercially acceptable means to protect your Personal\n" +
			"    Information, we cannot guarantee its absolute security.</p>\n" +
			"<p>- Advertisements</p>\n" +
			"<p>Ads appearing on our website may be delivered to users by advertising partners, who may set cookies. These cookies allow the ad server to recognize your computer each time they send you an online advertisement to compile information about you or others\n" +
			"    who use your computer. This information allows ad networks to, among other things, deliver targeted advertisements that they believe will be of most interest to you. This Privacy Policy covers the use of cookies by Example Digital Co and does\n" +
			"    not cover the use of cookies by any advertisers.</p>\n" +
			"<p>- Links To External Sites</p>\n" +
			"<p>Our Service may contain links to external sites that are not operated by us. If you click on a third party link, you will be directed to that third party&#39;s site. We strongly advise you to review the Privacy Policy and terms and conditions of every\n" +
			"    site you visit.</p>\n" +
			"<p>We have no control over, and assume no responsibility for the content, privacy policies or practices of any third party sites, products or services.</p>\n" +
			"<p>- Www.shop.example uses Google AdWords for remarketing</p>\n" +
			"<p>Www.shop.example uses the remarketing services to advertise on third party websites (including Google) to previous visitors to our site. It could mean that we advertise to previous visitors who haven&rsquo;t completed a task on our site, for example using the\n" +
			"    contact form to make an enquiry. This could be in the form of an advertisement on the Google search results page, or a site in the Google Display Network. Third-party vendors, including Google, use cookies to serve ads based on someone&rsquo;s past\n" +
			"    visits. Of course, any data collected will be used in accordance with our own privacy policy and Google&rsquo;s privacy policy.</p>\n" +
			"<p>You can set preferences for how Google advertises to you using the Google Ad Preferences page, and if you want to you can opt out of interest-based advertising entirely by cookie settings or permanently using a browser plugin.</p>\n" +
			"<p>- Protection of Certain Personally-Identifying Information</p>\n" +
			"<p>Example Digital Co discloses potentially personally-identifying and personally-identifying information only to those of its employees, contractors and affiliated organizations that (i) need to know that information in order to process it on Example\n" +
			"    Digital Co&rsquo;s behalf or to provide services available at Example Digital Co&rsquo;s website, and (ii) that have agreed not to disclose it to others. Some of those employees, contractors and affiliated organizations may be located outside\n" +
			"    of your home country; by using Example Digital Co&rsquo;s website, you consent to the transfer of such information to them. Example Digital Co will not rent or sell potentially personally-identifying and personally-identifying information\n" +
			"    to anyone. Other than to its employees, contractors and affiliated organizations, as described above, Example Digital Co discloses potentially personally-identifying and personally-identifying information only in response to a subpoena, court\n" +
			"    order or other governmental request, or when Example Digital Co believes in good faith that disclosure is reasonably necessary to protect the property or rights of Example Digital Co, third parties or the public at large.</p>\n" +
			"<p>If you are a registered user of http://www.shop.example and have supplied your email address, Example Digital Co may occasionally send you an email to tell you about new features, solicit your feedback, or just keep you up to date with what&rsquo;s going\n" +
			"    on with Example Digital Co and our products. We primarily use our blog to communicate this type of information, so we expect to keep this type of email to a minimum. If you send us a request (for example via a support email or via one of our\n" +
			"    feedback mechanisms), we reserve the right to publish it in order to help us clarify or respond to your request or to help us support other users. Example Digital Co takes all measures reasonably necessary to protect against the unauthorized\n" +
			"    access, use, alteration or destruction of potentially personally-identifying and personally-identifying information.</p>\n" +
			"<p>- Aggregated Statistics</p>\n" +
			"<p>Example Digital Co may collect statistics about the behavior of visitors to its website. Example Digital Co may display this information publicly or provide it to others. However, Example Digital Co does not disclose your personally-identifying\n" +
			"    information.</p>\n" +
			"<p>- Affiliate Disclosure</p>\n" +
			"<p>This site uses affiliate links and does earn a commission from certain links. This does not affect your purchases or the price you may pay.</p>\n" +
			"<p>- Cookies</p>\n" +
			"<p>To enrich and perfect your online experience, Example Digital Co uses &quot;Cookies&quot;, similar technologies and services provided by others to display personalized content, appropriate advertising and store your preferences on your computer.</p>\n" +
			"<p>A cookie is a string of information that a website stores on a visitor&rsquo;s computer, and that the visitor&rsquo;s browser provides to the website each time the visitor returns. Example Digital Co uses cookies to help Example Digital Co identify\n" +
			"    and track visitors, their usage of http://www.shop.example, and their website access preferences. Example Digital Co visitors who do not wish to have cookies placed on their computers should set their browsers to refuse cookies before using Example\n" +
			"    Digital Co&rsquo;s websites, with the drawback that certain features of Example Digital Co&rsquo;s websites may not function properly without the aid of cookies.</p>\n" +
			"<p>By continuing to navigate our website without changing your cookie settings, you hereby acknowledge and agree to Example Digital Co&#39;s use of cookies.</p>\n" +
			"<p>- E-commerce</p>\n" +
			"<p>Those who engage in transactions with Example Digital Co &ndash; by purchasing Example Digital Co&#39;s services or products, are asked to provide additional information, including as necessary the personal and financial information required\n" +
			"    to process those transactions. In each case, Example Digital Co collects such information only insofar as is necessary or appropriate to fulfill the purpose of the visitor&rsquo;s interaction with Example Digital Co. Example Digital\n" +
			"    Co does not disclose personally-identifying information other than as described below. And visitors can always refuse to supply personally-identifying information, with the caveat that it may prevent them from engaging in certain website-related\n" +
			"    activities.</p>\n" +
			"<p>- Business Transfers</p>\n" +
			"<p>If Example Digital Co, or substantially all of its assets, were acquired, or in the unlikely event that Example Digital Co goes out of business or enters bankruptcy, user information would be one of the assets that is transferred or acquired\n" +
			"    by a third party. You acknowledge that such transfers may occur, and that any acquirer of Example Digital Co may continue to use your personal information as set forth in this policy.</p>\n" +
			"<p>Privacy Policy Changes</p>\n" +
			"<p>Although most changes are likely to be minor, Example Digital Co may change its Privacy Policy from time to time, and in Example Digital Co&rsquo;s sole discretion. Example Digital Co encourages visitors to frequently check this page for\n" +
			"    any changes to its Privacy Policy. Your continued use of this site after any change in this Privacy Policy will constitute your acceptance of such change.</p>\n" +
			"<p>&nbsp; - Example Digital Co (sample shop web and mobile application) Terms and Conditions &nbsp;</p>\n" +
			"<p>- Credit &amp; Contact Information</p>\n" +
			"<p>This privacy policy was created at http://termsandconditionstemplate.com/privacy-policy-generator &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;&nbsp;</p>";

	/**
	 * Selects the document: 1 means terms, and every other value means privacy. initView always
	 * overwrites this initial value. When the intent has no "IT_KEY_2" extra it falls back to the
	 * same 1, so a launch without that extra shows the terms.
	 */
	int type = 1;
	/**
	 * Title passed to the action bar, read from the "IT_KEY_1" extra. getStringExtra returns null
	 * when that extra is absent, so after initView this field can be null instead of the empty
	 * string it starts with.
	 */
	String m_strTitle = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class's onCreate runs first, so anything BaseActivity prepares is ready before
		// the layout and the action bar are set up below.
		super.onCreate(savedInstanceState);
		// The layout has to be inflated before InitWebView, because findViewById looks only in the
		// content view set here and would return null without it.
		setContentView(R.layout.activity_webview);

		// initView must come before InitWebView. Otherwise type would still hold its initial 1,
		// and a launch asking for the privacy policy would show the terms.
		initView();
		InitWebView();
	}
	/**
	 * Copies both intent extras into fields and sets up the action bar. It reads no views, so it
	 * depends only on the intent, not on the layout.
	 */
	private void initView(){
		// No null check is made here, so a missing title extra reaches setupActionBar as null.
		m_strTitle = getIntent().getStringExtra("IT_KEY_1");
		// The second argument is the fallback used only when the extra is missing. For example, an
		// intent carrying IT_KEY_2 = 2 sets type to 2, which selects the privacy text, while an
		// intent without it yields 1, which selects the terms.
		type = getIntent().getIntExtra("IT_KEY_2", 1);
		// The title is passed exactly as read, including a possible null. The true flag is passed
		// unchanged to the base class.
		setupActionBar(m_strTitle, true);
	}
	/**
	 * Chrome client attached to the WebView. It forwards every progress value, from 0 to 100, to
	 * the default implementation and changes nothing else, so no loading indicator on this screen
	 * reacts to progress.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Calling super keeps the default WebChromeClient behaviour. Any progress display
			// added here would run on each update of the local HTML load.
			super.onProgressChanged(view, progress);
		}
	}

	/**
	 * Looks up the WebView, attaches the chrome client, loads the selected HTML string, and then
	 * adjusts one image setting. It relies on setContentView having run and on type already
	 * holding the value from the intent.
	 */
	private void InitWebView() {
		// The activity_webview layout must contain a view with id webview. If it does not,
		// findViewById returns null and the next line throws a NullPointerException. If that id
		// belongs to a view that is not a WebView, the cast throws a ClassCastException.
		mWebView = (WebView)findViewById(R.id.webview);
		//  重写onProgressChanged，这个方法是获取加载网页的百分比的。
		mWebView.setWebChromeClient(new MyWebChromeClient());

		// 加载需要显示的网页
		if(type == 1){
			// Loads the terms string from memory as text/html with utf-8 encoding, so non-ASCII
			// characters in the text decode correctly and no request is made for the page itself.
			// Links in the text that point to http addresses are only followed if the user taps
			// them.
			mWebView.loadDataWithBaseURL("", termsContent, "text/html", "utf-8", "");
		} else {
			// Reached for every type other than 1. There is no third document and no error path,
			// so an unexpected value still produces a page, the privacy policy.
			mWebView.loadDataWithBaseURL("", privacyContent, "text/html", "utf-8", "");
		}
		// Lets the WebView fetch images referenced by network URLs. Neither HTML string currently
		// contains an img tag, so this has no visible effect on today's text. It matters only if
		// images are added to either string.
		mWebView.getSettings().setBlockNetworkImage(false);

	}
	@Override
	protected void onDestroy() {
		// Child views are detached before destroy, so no child still refers to a WebView that has
		// already been destroyed.
		mWebView.removeAllViews();
		// After destroy the WebView must not be used again. Keeping this call after removeAllViews
		// and before super.onDestroy keeps that order.
		mWebView.destroy();
		// Dropping the reference lets the destroyed WebView be garbage-collected even if something
		// still holds on to this activity. It also means any later access to mWebView fails fast.
		mWebView = null;
		// Base-class teardown runs last, after the WebView owned by this activity has been
		// released.
		super.onDestroy();
	}

	/**
	 * 实现父类的虚方法
	 */
	@Override
	protected void HandlerCallBack(int msgid, JSONObject jsonobj) {}

	/**
	 * Does nothing, so any click delivered to this activity has no effect. The page offers no
	 * clickable controls of its own apart from links inside the HTML, which the WebView handles.
	 */
	@Override
	public void onClick(View v) {}
}
