import java.io.File

import sbt._

object CommandModuleManagement {
  /**
   * One PUT is sent per module. The state is returned unchanged because this command only has
   * external effects.
   */
  lazy val nkModulesToStage: Command = Command.command("nkModulesToStage") { (state: State) =>
    val subProjectDirectories: Array[File] = NetKernelHelper.moduleList
    for (dir <- subProjectDirectories) {
      // The bare directory name is resolved against the working directory, so modules must sit
      // directly under where sbt was started; "mod" becomes "<cwd>/mod/target/classes/". Backslashes and
      // quotes, as in a Windows path, are escaped for the JSON string.
      val moduleDirectoryPath : String = (new File(dir.getName()).getAbsolutePath + "/target/classes/")
        .replace("\\", "\\\\").replace("\"", "\\\"")
      val jsonBody : String =
        s"""{
 "path" : "$moduleDirectoryPath",
 "status" : "stage"
}"""

      NetKernelHelper.sendPut(jsonBody)
    }
    state
  }

  lazy val nkModulesToActive: Command = Command.command("nkModulesToActive") { (state: State) =>
    val subProjectDirectories: Array[File] = NetKernelHelper.moduleList
    for (dir <- subProjectDirectories) {
      val moduleDirectoryPath : String = (new File(dir.getName()).getAbsolutePath + "/target/classes/")
        .replace("\\", "\\\\").replace("\"", "\\\"")
      val jsonBody : String =
        s"""{
 "path" : "$moduleDirectoryPath",
 "status" : "active"
}"""

      NetKernelHelper.sendPut(jsonBody)
    }
    state
  }

  lazy val nkModulesToArchive: Command = Command.command("nkModulesToArchive") { (state: State) =>
    val subProjectDirectories: Array[File] = NetKernelHelper.moduleList
    for (dir <- subProjectDirectories) {
      val moduleDirectoryPath : String = (new File(dir.getName()).getAbsolutePath + "/target/classes/")
        .replace("\\", "\\\\").replace("\"", "\\\"")
      val jsonBody : String =
        s"""{
 "path" : "$moduleDirectoryPath",
 "status" : "archive"
}"""

      NetKernelHelper.sendPut(jsonBody)
    }
    state
  }

}
