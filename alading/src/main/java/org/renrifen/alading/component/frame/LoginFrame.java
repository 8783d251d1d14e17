/*
 * Login window that lists locally saved accounts, signs the user in against the platform service
 * and then starts the tool package the server names. The constructor builds the controls first
 * (initComponent, which also loads saved accounts through initUserInfo) and only then attaches
 * listeners (initEvents), because the listeners go on controls initComponent creates. A background
 * thread checks for an update meanwhile. On success the account is saved as the selected one, the
 * shared store receives the token and account, the window closes and toolStart reflectively runs
 * the tool's entry class. Two nested single-instance frames handle registration and activation by
 * code.
 */
package org.renrifen.alading.component.frame;

import static org.renrifen.alading.message.MessageReport.inform;
import static org.renrifen.alading.message.MessageReport.report;

import com.renrifen.craky.componentc.JCLabel;
import com.modnut.framework2.extend.HttpClient;
import com.modnut.framework2.json.JSONException;
import com.modnut.framework2.json.JSONObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.renrifen.alading.LogiclAlading;
import org.renrifen.alading.LogiclAlading.NetworkClassLoader;
import org.renrifen.alading.PlatFormStore;
import org.renrifen.alading.PlatFormStore.UserInfo;
import org.renrifen.alading.constvalue.ConstValue;
import org.renrifen.alading.message.MessageReport.Message;
import org.renrifen.alading.utils.RenrifenBaseUtils;
import org.renrifen.alading.utils.RenrifenSwingBaseUtils;
import org.renrifen.alading.utils.StringUtils;
import org.jb2011.lnf.beautyeye.component.BeautyBorderFactory;

public class LoginFrame extends BaseFrame {

	/**
	 * One HTTP client shared by the login frame and both nested frames for their POST requests.
	 */
	private static HttpClient client = new HttpClient();
	private static final long serialVersionUID = 3863094367804791159L;

	public static class ActiveFrame extends BaseFrame {
		private static final long serialVersionUID = 1L;

		private JTextField cdKey = new JTextField();
		private JTextField username = new JTextField();
		private JPasswordField password = new JPasswordField();

		private JButton activeBtn = new JButton("激  活");
		private JButton cancelBtn = new JButton("取  消");

		/**
		 * Created on the first getFrame call and returned unchanged afterwards, so every doActive
		 * reuses the same window.
		 */
		private static ActiveFrame activeFrame;

		public static ActiveFrame getFrame() {
			if (activeFrame == null) {
				activeFrame = new ActiveFrame();
			}
			return activeFrame;
		}

		private ActiveFrame() {
			// Closing only hides the window, keeping the single instance for the next doActive
			// call.
			setDefaultCloseOperation(HIDE_ON_CLOSE);
			setTitle(ConstValue.NAME + "用户激活");
			setFixedSize(370, 210);

			addLabel("激活码:", 40, 20, 50, 24);
			cdKey.setBounds(90, 20, 240, 28);

			addLabel("用户名:", 40, 60, 50, 24);
			username.setBounds(90, 60, 240, 28);

			addLabel("密   码:", 40, 100, 50, 24);
			password.setBounds(90, 100, 240, 28);

			activeBtn.setBounds(30, 140, 90, 28);

			cancelBtn.setBounds(240, 140, 90, 28);

			activeBtn.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					String userName = username.getText();
					String passWord = new String(password.getPassword());
					String code = cdKey.getText();
					// All three fields must be non-blank; otherwise an error is shown and no
					// request is sent.
					if (StringUtils.isBlank(userName)
							|| StringUtils.isBlank(passWord)
							|| StringUtils.isBlank(code)) {
						report(Message.ERROR, "您还没有填写完毕激活所需信息哦!");
						return;
					}
					HashMap<String, String> map = new HashMap<>();
					map.put("code", code);
					map.put("username", userName);
					map.put("password", passWord);
					// The service base address comes from the platform.url system property,
					// falling back to the built-in one. The form values go as POST parameters, and
					// the reply body is parsed as JSON with an integer Ret.
					String response = client.post(
							System.getProperty("platform.url", "http://203.0.113.8:8080") + "/service/platform/myactive",
							map).text;
					JSONObject obj;
					try {
						obj = new JSONObject(response);
						// Only 0 closes the window. Each of -1 to -5 shows its own warning, and
						// any other value shows nothing and leaves the form open.
						int ret = obj.getInteger("Ret");
						if (ret == -1) {
							report(Message.WARNING, "此用户名不存在!");
						} else if (ret == -2) {
							report(Message.WARNING, "激活码不存在!");
						} else if (ret == -3) {
							report(Message.WARNING, "该激活码已经被使用!");
						} else if (ret == -4) {
							report(Message.WARNING, "激活码异常!");
						} else if (ret == -5) {
							report(Message.WARNING, "工具异常!");
						} else if (ret == 0) {
							report(Message.SUCCEED, "激活成功!");
							ActiveFrame.this.dispose();
						}
					} catch (JSONException e1) {
					}

				}
			});

			cancelBtn.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					ActiveFrame.this.dispose();
				}
			});

			RenrifenSwingBaseUtils.addComponents(getContentPane(), cdKey,
					username, password, activeBtn, cancelBtn);

		}

		/**
		 * Blanks the fields first so values from an earlier use don't carry over, then centres and
		 * shows the window.
		 */
		public static void doActive() {

			getFrame().clear();
			getFrame().showFrame();

		}

		private void clear() {
			cdKey.setText("");
			username.setText("");
			password.setText("");
		}

	}

	public static class RegisterFrame extends BaseFrame {
		private static final long serialVersionUID = 1L;

		private JTextField cdKey = BeautyBorderFactory.createJTextField();
		private JTextField username = BeautyBorderFactory.createJTextField();
		private JPasswordField password = BeautyBorderFactory
				.createPasswordField();
		private JPasswordField passwordConfirm = BeautyBorderFactory
				.createPasswordField();

		private JButton registerBtn = new JButton("注  册");
		private JButton cancelBtn = new JButton("取  消");

		private static RegisterFrame frame;

		/**
		 * Lazily creates the single registration window on first call; later calls return that
		 * same instance.
		 */
		public static RegisterFrame getFrame() {

			if (frame == null) {
				frame = new RegisterFrame();
			}

			return frame;
		}

		private RegisterFrame() {
			setDefaultCloseOperation(HIDE_ON_CLOSE);
			setTitle(ConstValue.NAME + "用户注册");
			setFixedSize(370, 250);

			addLabel("激活码:", 40, 20, 50, 24);
			cdKey.setBounds(90, 20, 240, 28);

			addLabel(":", 40, 60, 50, 24);
			username.setBounds(90, 60, 240, 28);

			addLabel("密   码:", 40, 100, 50, 24);
			password.setBounds(90, 100, 240, 28);

			addLabel("确认密码:", 35, 140, 55, 24);
			passwordConfirm.setBounds(90, 140, 240, 28);

			registerBtn.setBounds(30, 180, 90, 28);

			cancelBtn.setBounds(240, 180, 90, 28);

			RenrifenSwingBaseUtils.addComponents(getContentPane(), cdKey,
					username, password, passwordConfirm, registerBtn, cancelBtn);

			// Validation runs in a fixed order: character check, then length 4 to 20, then
			// password match, then non-blank code. The first failure reports and returns before
			// any request, so a name of three characters that passes checkStr still stops at the
			// length check.
			registerBtn.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					report(Message.INFO, "注册的用户名必须是店铺的旺旺号");
					String userName = username.getText();
					if (!RenrifenBaseUtils.checkStr(userName)) {
						report(Message.ERROR, "用户名只能是数字和字母的组合!");
						return;
					}
					String passWord = new String(password.getPassword());
					String passwordReform = new String(
							passwordConfirm.getPassword());
					if (userName.length() > 20 || userName.length() < 4) {
						report(Message.WARNING,
								"用户名长度必须介于4和20之间，建议微信账号名，方便记忆!");
						return;
					}
					// The two password fields are compared by exact text; there is no separate
					// blank check on the password here.
					if (!passWord.equals(passwordReform)) {
						report(Message.WARNING, "两次输入密码不一致!");
						return;
					}
					if (StringUtils.isBlank(cdKey.getText())) {
						report(Message.WARNING, "激活码不能为空!");
						return;
					}
					HashMap<String, String> map = new HashMap<>();
					map.put("code", cdKey.getText());
					map.put("username", userName);
					map.put("password", passWord);
					String response = client
							.post(System.getProperty("platform.url", "http://203.0.113.8:8080") + "/service/platform/myregister",
									map).text;
					JSONObject obj;
					try {
						obj = new JSONObject(response);
						// Same Ret scheme as activation except that -1 means the name is already
						// taken; only 0 closes the window.
						int ret = obj.getInteger("Ret");
						if (ret == -1) {
							report(Message.WARNING, "此用户名已存在!");
						} else if (ret == -2) {
							report(Message.WARNING, "激活码不存在!");
						} else if (ret == -3) {
							report(Message.WARNING, "该激活码已经被使用!");
						} else if (ret == -4) {
							report(Message.WARNING, "激活码异常!");
						} else if (ret == -5) {
							report(Message.WARNING, "工具异常!");
						} else if (ret == 0) {
							report(Message.SUCCEED, "注册成功!");
							RegisterFrame.this.dispose();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			});

			cancelBtn.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					RegisterFrame.this.dispose();
				}
			});

		}

		private void clear() {
			cdKey.setText("");
			username.setText("");
			password.setText("");
			passwordConfirm.setText("");
		}

		/**
		 * Same reuse pattern as doActive: clear the four fields, then centre and show the single
		 * instance.
		 */
		public static void doRegiste() {

			getFrame().clear();
			getFrame().showFrame();

		}

	}

	protected JLabel usernameJLabel = null;
	private JPanel logoPanel = new JPanel();
	protected JComboBox usernameInput = null;
	/**
	 * Saved accounts keyed by folder name, filled by initUserInfo, read when the combo box
	 * selection changes and updated by a successful login.
	 */
	protected HashMap<String, UserInfo> users = new HashMap<>();
	protected JLabel passwordLabel = null;

	protected JPasswordField passwordInput = null;
	protected JCheckBox rememberPwd;
	protected JCheckBox autoLogin;
	protected boolean canceled = false;

	protected JButton loginBtn = null;

	/**
	 * HTML labels rendered as underlined links; initLinkLable styles and adds them, and initEvents
	 * gives them click actions.
	 */
	private JCLabel register = new JCLabel("<HTML>&nbsp;&nbsp;<U>软件注册</U></HTML>");
	private JCLabel recharge = new JCLabel("<HTML>&nbsp;&nbsp;<U>软件续费</U></HTML>");

	/**
	 * Builds every control with absolute bounds, then loads saved accounts last, because that step
	 * fills usernameInput and so needs it to exist.
	 */
	public void initComponent() {
		this.setIconImage(ConstValue.MAIN);
		this.setLayout(null);
		this.setSize(432, 330);
		this.setResizable(false);
		initLinkLable(recharge);
		initLinkLable(register);
		register.setBounds(326, 135, 65, 25);
		recharge.setBounds(326, 168, 65, 25);

		usernameJLabel = new JLabel("用户名:");
		usernameInput = BeautyBorderFactory.createCombobox();

		passwordLabel = new JLabel("密   码:");
		passwordInput = BeautyBorderFactory.createPasswordField();
		rememberPwd = new JCheckBox("记住密码");
		autoLogin = new JCheckBox("自动登录");
		loginBtn = new JButton("登   录");

		usernameInput.setBackground(Color.white);
		passwordInput.setBackground(Color.white);

		passwordLabel.setBorder(new EmptyBorder(1, 10, 0, 10));
		passwordLabel.setHorizontalAlignment(JTextField.RIGHT);
		usernameJLabel.setBorder(new EmptyBorder(1, 10, 0, 10));
		usernameJLabel.setHorizontalAlignment(JTextField.RIGHT);

		usernameInput.setEditable(true);
		usernameJLabel.setBounds(70, 132, 60, 30);
		usernameInput.setBounds(130, 132, 195, 30);
		passwordLabel.setBounds(70, 165, 60, 30);
		passwordInput.setBounds(130, 165, 195, 30);
		rememberPwd.setBounds(130, 200, 90, 24);
		autoLogin.setBounds(242, 200, 90, 24);
		loginBtn.setBounds(130, 228, 195, 30);
		// Pressing Enter anywhere in the window triggers the login button.
		this.getRootPane().setDefaultButton(loginBtn);
		RenrifenSwingBaseUtils.addComponents(this.getContentPane(), logoPanel,
				usernameInput, usernameJLabel, passwordInput, passwordLabel,
				autoLogin, rememberPwd, loginBtn);
		initUserInfo();
	}

	/**
	 * Each subfolder of the user info directory that holds a userinfo.properties file becomes one
	 * account named after the folder. If the store has no account yet, the first one found is
	 * taken. Any account flagged selected then replaces it, so with several flagged the last in
	 * listing order wins. The chosen account prefills the form.
	 */
	protected void initUserInfo() {
		File[] folders = new File(ConstValue.USER_INFO_DIR).listFiles();
		for (File folder : folders) {
			if (folder.isDirectory()) {
				File userFile = new File(folder.getAbsolutePath()
						+ File.separator + "userinfo.properties");
				if (userFile.exists() && userFile.isFile()) {
					String username = folder.getName();
					UserInfo userInfo = new UserInfo();
					userInfo.setFields(username, userFile);
					users.put(username, userInfo);
					usernameInput.addItem(username);
					if (PlatFormStore.getStore().userInfo == null || userInfo.selected) {
						PlatFormStore.getStore().userInfo = userInfo;
					} 
				}
			}
		}
		if (PlatFormStore.getStore().userInfo != null) {
			initLoginFrame(PlatFormStore.getStore().userInfo);
		}
	}

	private void initLoginFrame(UserInfo userInfo) {
		usernameInput.setSelectedItem(userInfo.username);
		if (userInfo.remember) {
			// the stored value ends with "%<length>"; only the length is used to fill a placeholder
			int passwordLength = Integer.parseInt(userInfo.password.substring(
					userInfo.password.lastIndexOf('%') + 1,
					userInfo.password.length()));
			// The field is filled with that many NUL characters, so the real password is never
			// shown; login recognises this placeholder. For example, a stored value ending in "%8"
			// gives eight NULs.
			passwordInput.setText(new String(new char[passwordLength]));
			autoLogin.setSelected(userInfo.auto);
		} else {
			passwordInput.setText("");
		}
		rememberPwd.setSelected(userInfo.remember);
	}

	/**
	 * Hovering over the label turns the content pane cursor into a hand, and leaving it restores
	 * the default. The label is also added to the content pane here, so callers only set its
	 * bounds.
	 */
	private void initLinkLable(JCLabel label) {
		label.setForeground(Color.blue);
		label.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				Component com = LoginFrame.this.getContentPane();
				com.setCursor(Cursor.getDefaultCursor());
			}

			public void mouseEntered(MouseEvent e) {
				Component com = LoginFrame.this.getContentPane();
				com.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		});
		label.fontSize(13);
		getContentPane().add(label);

	}

	/**
	 * Must run after initComponent, since every listener goes on a control it creates. Picking a
	 * saved name refills the placeholder and checkboxes; a typed name with no saved account leaves
	 * the form unchanged.
	 */
	public void initEvents() {
		loginBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				login();
			}
		});
		register.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				RegisterFrame.doRegiste();
			}
		});

		recharge.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				ActiveFrame.doActive();
			}
		});
		usernameInput.addActionListener(action -> {
			String username = (String) usernameInput.getSelectedItem();
			UserInfo userInfo = users.get(username);
			if (null == userInfo) {
				return;
			}
			initLoginFrame(userInfo);
		});
	}

	public LoginFrame() {
		// The update check runs on its own thread, so building the window doesn't wait for it. If
		// the user agrees, the updater executable is launched and the process exits.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (LogiclAlading.needUpdate()) {
					if (inform("发现新版本，您是否要更新到最新版本")) {
						RenrifenBaseUtils.runExe(ConstValue.BASE_CONF_PATH
								+ "程序更新.exe");
						System.exit(0);
					}
				}
			}

		}).start();
		setTitle(ConstValue.NAME + "登录");
		initComponent();
		initEvents();
	}

	public void login() {
		loginBtn.setText("正在登录");
		String username = (String) usernameInput.getSelectedItem();
		String password = new String(passwordInput.getPassword());
		// A name with no saved account gets a fresh UserInfo, which is only put into users after a
		// fully successful login.
		UserInfo userInfo = users.containsKey(username) ? users.get(username)
				: new UserInfo();
		userInfo.username = username;
		userInfo.remember = rememberPwd.isSelected();
		userInfo.auto = autoLogin.isSelected();
		// the field still holding initLoginFrame's placeholder stands for the stored hash
		String stored = userInfo.password == null ? "" : userInfo.password;
		// The stored hash is reused only if the field is non-empty, consists entirely of NUL
		// characters, and the stored value ends with '%' plus that length. For example, eight NULs
		// with a stored "<hash>%8" sends "<hash>"; anything typed is hashed anew by
		// getEncryptPassword.
		String encrypted = !password.isEmpty() && password.equals(new String(new char[password.length()]))
				&& stored.endsWith("%" + password.length()) ? stored.substring(0, stored.lastIndexOf('%'))
				: RenrifenBaseUtils.getEncryptPassword(password);
		// A null result means the login was rejected. Otherwise the result is split on ';' into
		// the token (first part) and the tool package name (second part).
		String ret = LogiclAlading.login(username, encrypted);
		if (null != ret) {
			// The hash is stored with '%' and the plain password's length so initLoginFrame can
			// later rebuild a placeholder of the same length.
			userInfo.password = encrypted + '%' + password.length();
			PlatFormStore.getStore().token = ret.split(";")[0];
			userInfo.toolDic = ret.split(";")[1];
			loginBtn.setText("登录成功，正在进入系统");
			// Success also needs the network class loader to hold tool file info. Without it the
			// button shows failure 001 and no account file is written.
			if (NetworkClassLoader.getInstance().toolFileInfo != null) {
				loginBtn.setText("登录完成");
				users.put(username, userInfo);
				userInfo.selected = true;
				// Clears the selected flag on every other account and writes each change back,
				// leaving only this account flagged so the next start preselects it.
				for (UserInfo userInfo2 : users.values()) {
					if (userInfo2.selected && !userInfo2.equals(userInfo)) {
						userInfo2.selected = false;
						userInfo2.saveFields();
					}
				}
				userInfo.saveFields();
				PlatFormStore.getStore().userInfo = userInfo;
				// The login window is disposed before the tool starts, so it doesn't stay open
				// behind the tool.
				this.dispose();
				toolStart(userInfo.toolDic);
			} else {
				loginBtn.setText("登录失败001");
			}
		} else {
			loginBtn.setText("登录失败002");
		}
	}

	/**
	 * Loads "<tooldic>.ShopGroupExcutor" through the network class loader without initialising it,
	 * builds an instance with its no-argument constructor and calls its public no-argument excute
	 * method. Any failure in lookup, creation or the call is printed and reported as a tool start
	 * error.
	 */
	private void toolStart(String tooldic) {
		String className = tooldic + ".ShopGroupExcutor";
		String methodName = "excute";
		try {
			Class<?> runClass = Class.forName(className, false,
					NetworkClassLoader.getInstance());
			try {
				Method method = runClass.getMethod(methodName,
						new Class[] {});
				method.invoke(runClass.newInstance());
			} catch (Exception e) {
				e.printStackTrace();
				report(Message.ERROR, "工具启动失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			report(Message.ERROR, "工具启动失败!");
		}
	}

	/**
	 * Reads the checkbox directly, so it reflects either the prefill from initLoginFrame or the
	 * user's later change.
	 */
	public boolean isAutoLogin() {
		return autoLogin.isSelected();
	}
}
