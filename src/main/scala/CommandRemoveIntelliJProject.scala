/*
 * Deletes IntelliJ project files: first the .idea directory, then for each module directory "mod"
 * the file "mod/mod.iml", both resolved against the working directory; the state is returned
 * unchanged.
 */
import java.io.File

import sbt._

object CommandRemoveIntelliJProject {
  lazy val nkRemoveIntelliJProject: Command = Command.command("nkRemoveIntelliJProject") { (state: State) =>

    IO.delete(new File(".idea"))

    val subProjectDirectories: Array[File] = NetKernelHelper.moduleList
    for (dir: File <- subProjectDirectories) {
      IO.delete(new File(dir.getName() + File.separatorChar + dir.getName() + ".iml"))
    }

    state
  }

}
