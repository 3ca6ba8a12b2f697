import java.io.{ByteArrayInputStream, File}
import java.nio.file.Files

import org.junit.Assert.assertEquals
import sbt.io.IO

import scala.sys.process._

/**
 * A scratch copy of the example workspace that loads the plugin jar built in this run, and sbt
 * booted from the launcher in it.
 */
class Workspace {
  val directory: File = Files.createTempDirectory(new File("target").getAbsoluteFile.toPath, "workspace").toFile

  for (name <- Seq("build.sbt", "project/build.properties", "project/plugins.sbt"))
    IO.write(new File(directory, name), IO.read(new File("example", name)).replace("../", new File("").getAbsolutePath + "/"))

  private val launcher = Seq("java", "-jar", new File("target/sbt-launch.jar").getAbsolutePath)

  def file(path: String) = new File(directory, path)

  /**
   * Runs the commands and returns what sbt printed.
   */
  def sbt(commands: String*): String = run(Process(launcher ++ commands, directory))

  /**
   * Runs the commands under a pseudo-terminal, typing the answers to what they read from the console.
   */
  def sbtAnswering(answers: String*)(commands: String*): String =
    run(Process(Seq("script", "-qec", (launcher ++ commands).mkString(" "), "/dev/null"), directory) #<
      new ByteArrayInputStream(answers.mkString("", "\n", "\n").getBytes))

  private def run(process: ProcessBuilder): String = {
    val output = new StringBuffer
    // Colours and cursor moves left out: sbt writes them when it sees a terminal or CI
    val exit = process ! ProcessLogger(line => output.append(line.replaceAll("\u001b\\[[0-9;]*[A-Za-z]", "") + "\n"))
    println(output)
    assertEquals("sbt's exit code", 0, exit)
    output.toString
  }
}
