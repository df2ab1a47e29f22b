/*
 * Holds the server endpoint strings for the client, grouped by area: user account, exhibits,
 * museums, information, albums, message wall, comments and activities. Every endpoint constant
 * except the avatar upload one ends with a question mark, so callers append the query parameters
 * directly after it. Two exhibit constants, showProdSearchByType_url and showProdType_url, hold
 * the same endpoint string. platformName is the only field that can change at run time.
 */
package com.daldenix.util.device;

/**
 * 地址汇总类(查询地址)
 */
public class URLConstans {
	
	/**
	 * PATH 地址
	 * platformName 客户端标识
	 */
	private static final String path = "http://api.guide-server.example/";
	/**
	 * Public, static and not final, so it can be changed either directly or through
	 * setPlatformName, and every reader in the process sees the last value written.
	 */
	public static String platformName = "calnotro_android";
	
	/**
	 * Returns the current value, which is the literal above until setPlatformName or a direct
	 * write replaces it.
	 */
	public static String getPlatformName() {
		return platformName;
	}

	public static void setPlatformName(String platformName) {
		// The parameter has the same name as the field, so the assignment must go through the
		// class name. Writing platformName = platformName would assign the parameter to itself and
		// leave the field unchanged. A null argument is stored as given.
		URLConstans.platformName = platformName;
	}

	/**
	 * 登陆界面
	 */
	//用户注册
	public static final String userResgist_url="http://api.guide-server.example:8082/api/user/insertUser?";
	//用户登录
	public static final String userlogin_url="http://api.guide-server.example:8082/api/user/login?";
	//修改用户密码
	public static final String changePassword_url="http://api.guide-server.example:8082/api/user/updateUserPwd?";
	//修改用户信息
	public static final String userupdata_url="http://api.guide-server.example:8082/api/user/updateUser?";
	
	//头像上传
	public static final String userUpload_url="http://api.guide-server.example:8082/api/user/uploadUserPicture";
	
	//第三方登录 未注册直接注册 已注册返回用户信息

	public static final String externalLogin_url="http://api.guide-server.example:8082/api/user/externalLogin?";
	
	/**
	 * 景点
	 */
	//根据type获取所有展品信息或展项信息(扫描类型)
	public static final String showProdSearchByType_url="http://api.guide-server.example:8082/api/showProduct/searchShowProductByType?";
	
	//根据type获取所有展品或者展项
	public static final String showProdType_url="http://api.guide-server.example:8082/api/showProduct/searchShowProductByType?";
	
	//根据type和展项ID 获取展项
	public static final String showProdId_url="http://api.guide-server.example:8082/api/showProduct/searchShowProductById?";
    
	//根据二维码编码获取展品信息
	public static final String showProdCoding_url="http://api.guide-server.example:8082/api/showProduct/searchShowProductByCoding?";
	
	//根据用户ID获取收藏的展品信息列表
	public static final String showProdUserId_url="http://api.guide-server.example:8082/api/showProduct/searchCollectShowProductsByUserId?";
	
	//模糊查询展项或展品
	public static final String showProdSeach_url="http://api.guide-server.example:8082/api/showProduct/searchShowProduct?";
	
	//根据（展项ID或展品ID）收藏展品信息
	public static final String showProdAddCollect_url="http://api.guide-server.example:8082/api/showProduct/addCollect?";
	
	//取消对（展项ID或展品ID）的收藏
	public static final String showProdCannelCollect_url="http://api.guide-server.example:8082/api/showProduct/cannelCollect?";
	
	//根据（展项ID或展品ID）用户对该展品进行点赞
	public static final String showProdAddPraise_url="http://api.guide-server.example:8082/api/showProduct/addPraise?";
	//判断该用户是否收藏（展品ID）的展品信息
	public static final String showProdexistsCollect_url="http://api.guide-server.example:8082/api/showProduct/existsCollect?";
    // 根据站点id和type获取展项信息
	public static final String searchShowProductBySidAndSptId_url = "http://api.guide-server.example:8082/api/showProduct/searchShowProductBySidAndSptId?";
	// 根据类型和用户id获取本地展品
	public static final String searchuIdmId = "http://api.guide-server.example:8082/api/showProduct/searchShowProductByUidAndSptIdAndMid?";
	// 根据建筑id和type获取展项信息
	public static final String showProdSearchByBidAndType_url = "http://api.guide-server.example:8082/api/showProduct/searchShowProductsByBuildingIdAndSptId?";
	
	/**
	 * 博物馆
	 */

	/**
	 * 根据用户ID获取收藏的博物馆信息列表
	 */
	public static final String museumCollecIdSearch_url="http://api.guide-server.example:8082/api/museum/searchCollectMuseumsByUserId?";
	
	/**
	 * 根据博物馆ID获取博物馆信息对象
	 */
	public static final String museumIdSearch_url="http://api.guide-server.example:8082/api/museum/searchMuseumById?";
	
	/**
	 * 模糊查询博物馆
	 */
	public static final String museumSearch_url="http://api.guide-server.example:8082/api/museum/searchMuseum?";
	
	/**
	 * 根据（博物馆ID）收藏博物馆
	 */
	public static final String museumAddCollect_url="http://api.guide-server.example:8082/api/museum/addCollect?";
	/**
	 * 根据博物馆ID 取消对博物馆的收藏
	 */
	public static final String museumCannelCollect_url="http://api.guide-server.example:8082/api/museum/cannelCollect?";
	/**
	 * 根据博物馆id 用户对该博物馆进行点赞
	 */
	public static final String museumAddPraise_url="http://api.guide-server.example:8082/api/museum/addPraise?";
	
	/**
     * 展项
     */
    //根据个体获取信息资讯
    public static final String INFOMATION_SEARCH_BY_TYPE_URL="http://api.guide-server.example:8082/api/information/searchInformationByTid?";
    //通过上级ID获取该上级下的个体的资讯
    public static final String INFOMATION_SEARCH_TYPE_URL="http://api.guide-server.example:8082/api/informationType/searchInformationTypeByMid?";
    //根据多媒体ID获去图片地址
    public static final String PICTURES_GET_URL="http://api.guide-server.example:8082/api/pictures/getPicturesBymId?";
    //根据多媒体ID和分页信息获取轮播信息
    public static final String SCROLLMESSAGE_SEARCH_BY_ID="http://api.guide-server.example:8082/api/scrollingMessage/searchScrollingMessageBymId?";
    //根据多媒体ID和科考停靠站ID获取展项列表
    public static final String EXHIBIT_SEARCH="http://api.guide-server.example:8082/api/showProductType/searchShowProductType?";
    //根据展项ID获取展项信息
    public static final String EXHIBIT_SEARCH_BY_ID="http://api.guide-server.example:8082/api/showProductType/searchShowProductTypeById?";
    /**
     * 相册
     */
	//根据用户id查询所拥有的专辑
	public static final String getAlbum_url="http://api.guide-server.example:8082/api/album/getAlbums?";
	//根据用户ID 查询所有微型专辑
	public static final String getTinyAlbumByUserId_url="http://api.guide-server.example:8082/api/album/getTinyAlbumByUserId?";
	//根据博物馆id,用户id,查询博物馆的微型专辑
	public static final String museumAlbum_url="http://api.guide-server.example:8082/api/album/getTinyAlbumByMuseumId?";
	//保存专辑
	public static final String saveAlbum_url="http://api.guide-server.example:8082/api/album/saveAlbum?";
	//保存微型专辑
	public static final String saveTinyAlbum_url="http://api.guide-server.example:8082/api/album/saveTinyAlbum?";
	//删除微型专辑
	public static final String delTinyAlbum_url="http://api.guide-server.example:8082/api/album/delTinyAlbum?";
	
	/**
	 * 留言
	 */
	//查询留言信息
	public static final String searchMessageWall_url="http://api.guide-server.example:8082/api/messageWall/searchMessageWall?";
	// 保存留言信息
	public static final String insertMessageWall_url="http://api.guide-server.example:8082/api/messageWall/insertMessageWall?";
	//查询所有留言
	public static final String inquireMessageWall_url="http://api.guide-server.example:8082/api/messageWall/searchMessageWallAll?";
	//删除留言
	public static final String delMessageWall_url="http://api.guide-server.example:8082/api/messageWall/delMessageWall?";
	
	/**
	 * 评论
	 */
	//保存评论
	public static final String insertComment_url="http://api.guide-server.example:8082/api/comment/insertComment?";
	//删除评论
	public static final String delComment_url="http://api.guide-server.example:8082/api/comment/delComment?";
	
	/**
	 * 会议
	 */
	//获取会议列表
	public static final String museumDingsSearch_url = "http://api.guide-server.example:8082/api/activity/searchActivity?";
	//获取会议详细信息
	public static final String museumDingsIdSearch_url = "http://api.guide-server.example:8082/api/activity/searchActivityById?";
	// 添加收藏
	public static final String museumDingsAddCollect_url = "http://api.guide-server.example:8082/api/activity/addCollect?";
	// 添加点赞
	public static final String museumDingsAddPraise_url = "http://api.guide-server.example:8082/api/activity/addPraise?";
	// 取消收藏
	public static final String museumDingsCannelCollect_url = "http://api.guide-server.example:8082/api/activity/cannelCollect?";
	// 获取收藏的会议
	public static final String museumDingsIdSearchCollect_url = "http://api.guide-server.example:8082/api/activity/searchCollectActivitysByUserId?";
	// 获取博物馆的会议
	public static final String museumDingsSearchMid_url = "http://api.guide-server.example:8082/api/activity/searchActivityByMid?";
	
	/**
	 *评论
	 */
	//获取图片评论
	public static final String searchComment_url = "http://api.guide-server.example:8082/api/comment/searchComments?";
	//评论接口
	public static final String searchCommentAll_url = "http://api.guide-server.example:8082/api/comment/searchCommentAllBg?";
	//判断评论是否是当前用户的评论
	public static final String searchCommentByUidAndMid = "http://api.guide-server.example:8082/api/comment/searchCommentByUidAndMid?";

}
