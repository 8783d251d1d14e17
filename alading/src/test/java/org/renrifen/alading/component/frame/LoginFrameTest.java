package org.renrifen.alading.component.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.renrifen.alading.LogiclAlading;
import org.renrifen.alading.PlatFormStore.UserInfo;
import org.renrifen.alading.StandInServerProcess;
import org.renrifen.alading.constvalue.ConstValue;
import org.renrifen.alading.utils.RenrifenBaseUtils;

public class LoginFrameTest {
	private static final String TOOL = "stub.tool.ShopGroupExcutor";
	private static StandInServerProcess server;
	private static File serverVersion;

	@BeforeClass
	public static void startServer() throws Exception {
		File updateDir = Files.createTempDirectory("update").toFile();
		serverVersion = new File(updateDir, "version.txt");
		Files.writeString(serverVersion.toPath(), "V2099.01.01");
		// The local version file makes needUpdate compare against this value rather than the
		// built-in version.
		Files.writeString(new File(ConstValue.VERSION).toPath(), "V2099.01.01");
		server = new StandInServerProcess(updateDir, "tom:secret");
		ConstValue.HOST = "127.0.0.1:" + server.port;
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Removes the local version file that the setup wrote.
		new File(ConstValue.VERSION).delete();
	}

	private static boolean toolShown() {
		boolean shown = false;
		for (Frame frame : Frame.getFrames()) {
			// The tool's frame carries the tool's class name as its title; only frames that are
			// still displayable count, and each one is disposed so later tests start clean.
			if (TOOL.equals(frame.getTitle()) && frame.isDisplayable()) {
				shown = true;
				frame.dispose();
			}
		}
		return shown;
	}

	private static void login(LoginFrame frame, String username, String password) {
		frame.usernameInput.setSelectedItem(username);
		frame.passwordInput.setText(password);
		frame.login();
	}

	@Test
	public void loginStartsTheToolFromTheServerAndSavesTheUser() {
		LoginFrame frame = new LoginFrame();
		login(frame, "tom", "secret");
		assertEquals("登录完成", frame.loginBtn.getText());
		assertTrue(toolShown());
		assertTrue(new File(ConstValue.USER_INFO_DIR + "tom", UserInfo.INFOFILE).isFile());
	}

	@Test
	public void refusedLoginSavesNothing() {
		LoginFrame frame = new LoginFrame();
		login(frame, "eve", "secret");
		// eve is not among the server's users, so the login is refused and no user folder is
		// created.
		assertEquals("登录失败002", frame.loginBtn.getText());
		assertFalse(new File(ConstValue.USER_INFO_DIR + "eve").exists());
		frame.dispose();
	}

	@Test
	public void rememberedUserLogsInThroughThePlaceholder() {
		UserInfo saved = new UserInfo();
		saved.username = "tom";
		// The saved password is the MD5 hex plus %6; the frame shows six characters in the
		// password box, and the login still succeeds through that placeholder.
		saved.password = RenrifenBaseUtils.getEncryptPassword("secret") + "%6";
		saved.remember = true;
		saved.selected = true;
		saved.saveFields();

		LoginFrame frame = new LoginFrame();
		frame.usernameInput.setSelectedItem("tom");
		assertEquals(6, frame.passwordInput.getPassword().length);
		frame.login();
		assertEquals("登录完成", frame.loginBtn.getText());
		assertTrue(toolShown());
	}

	@Test
	public void updateIsNeededOnlyForAnotherVersion() throws Exception {
		// Equal versions give false. Changing only the server's file gives true, and the file is
		// then restored for the other tests.
		assertFalse(LogiclAlading.needUpdate());
		Files.writeString(serverVersion.toPath(), "V2099.02.01");
		assertTrue(LogiclAlading.needUpdate());
		Files.writeString(serverVersion.toPath(), "V2099.01.01");
	}
}
