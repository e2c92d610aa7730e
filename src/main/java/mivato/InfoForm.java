/*
 * A read-only text screen with one Back command, used for both the help and the about page;
 * pressing Back calls Main.goBack, which returns to whichever screen opened it.
 */
package mivato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm extends Form implements CommandListener {
	private Command backCommand;

	private Main	app;


	public InfoForm(String title, Main app, boolean help) {
		super(title);
		backCommand = new Command("返回", Command.BACK, 1);
		this.app = app;
		setCommandListener(this);
		addCommand(backCommand);

		// The flag picks the content once, at construction: true appends the long help text with
		// key instructions, false only the short about lines.
		if (help) {

			append("简介：\n中国的烹饪艺术博大精深、源远流长。品尝独具特色的中国美食已成为海内外游客在中国观光游览的一项重要内容。中国菜是世界美食之一，其种类繁多，味道多样，堪称世界饮食文化殿堂中瑰宝，从成都的麻辣火锅到新疆的拉面，都给品尝者带来不同风味的感受。“民以食为天”也因此成为中国思想家孔子所提出的论点之一。在本期“一品佳肴”中我们带给大家近５０道精品菜肴的制作方法和烹饪技巧，相信它会为您的幸福生活凭添几分异彩。春天到来的时候，品尝自己亲自料理的美味何尝不是一件赏心悦目的快事呢？\n规则：无\n功能说明：\n五向操作杆（导航键）: 上、下、左、右控制光标移动，进入菜谱后按左、右选择菜系，上、下选择菜名，按下OK键时为确定。\n左软键：弹出菜单。\n右软键：关闭菜单。");// 文本内容
		} else {
			append("\n关于:\nwww.mobilestudio.example\n");// 文本内容
		}
	}

	public void commandAction(Command c, Displayable d) {
			if (c == backCommand) {
				app.goBack();
			}
	}
}
