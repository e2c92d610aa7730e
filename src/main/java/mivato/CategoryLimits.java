package mivato;

interface CategoryLimits {
	// recipes in each of the four categories
	int[] RECIPE_COUNTS = { 10, 4, 3, 3 };

	String[][] RECIPE_NAMES = {
		{ "番茄炒蛋", "青椒肉丝", "红烧茄子", "土豆烧牛肉", "蒜蓉西兰花", "糖醋排骨", "麻婆豆腐", "宫保鸡丁", "清蒸鲈鱼", "可乐鸡翅" },
		{ "紫菜蛋花汤", "冬瓜排骨汤", "酸辣汤", "玉米羹" },
		{ "葱油饼", "西红柿鸡蛋面", "韭菜饺子" },
		{ "银耳莲子羹", "红豆沙", "芒果西米露" } };
}
