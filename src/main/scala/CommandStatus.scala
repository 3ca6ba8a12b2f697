import sbt._

object CommandStatus {

  // nkStatus
  lazy val nkStatus: Command = Command.command("nkStatus") { (state: State) =>
    println("NetKernel SBT plugin support (release 0.1.15)")
    println("")
    println("    nkStatus                -- reports on the status of NetKernel running on this computer")
    println("    nkCreatePackage         -- creates an Apposite package for the project")
    println("    nkCreateIntelliJProject -- creates an IntelliJ project and modules for this project")
    println("    nkRemoveIntelliJProject -- removes the IntelliJ project and modules for this project")
    println("    nkModulesToActive       -- places all modules in this project into the 'active'  state with NetKernel")
    println("    nkModulesToStage        -- places all modules in this project into the 'stage'   state with NetKernel")
    println("    nkModulesToArchive      -- places all modules in this project into the 'archive' state with NetKernel")
    println(" ")

    if ( NetKernelHelper.isNetKernelRunning ) {
      println("    NetKernel is currently running")
    } else {
      println("    NetKernel is not currently running")
    }

    if ( NetKernelHelper.isNetKernelManagementPortAvailable ) {
      println("    NetKernel management port is available")
    } else {
      println("    NetKernel management port is not available")
    }

    // With the management port down, no modules are listed.
    val modulesXML: scala.xml.Elem = try {
      NetKernelHelper.queryDevelopmentModules
    } catch {
      case e: Exception => <modules/>
    }

    println(" ")
    println("Modules available for development")
    // active
    for (module <- modulesXML \ "module") {
      if ((module \ "type").text == "develop") {
        if ( (module \ "status").text == "active" ) {
          // The `\\` operator searches all descendants, so several uri elements would print
          // concatenated with no separator.
          println("    active     " + (module \\ "uri").text)
        }
      }
    }
    // stage
    for (module <- modulesXML \ "module") {
      if ((module \ "type").text == "develop") {
        if ((module \ "status").text == "stage") {
          println("    stage      " + (module \\ "uri").text)
        }
      }
    }
    // archive
    for (module <- modulesXML \ "module") {
      if ((module \ "type").text == "develop") {
        if ((module \ "status").text == "archive") {
          println("    archive    " + (module \\ "uri").text)
        }
      }
    }

    state
  }

}
