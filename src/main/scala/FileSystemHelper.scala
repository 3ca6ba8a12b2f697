/**
 * Converts URN strings to dotted or path form, checks, deletes and creates directories, and writes
 * text files. Both write helpers go through using, which closes the writer even if writing throws.
 */
object FileSystemHelper {
  def convertURNtoDotNotation(urn: String): String = urn.replaceAll(":", ".")

  /**
   * Drops four leading characters and turns every colon into a slash, so "urn:a:b" becomes "a/b".
   */
  def convertURNtoPath(urn: String): String = urn.substring(4).replaceAll(":", "/")

  def existsDirectory(dir: String): Boolean = {
    import java.io.File
    return new File(dir).exists
  }

  /**
   * Deletes depth first and stops at the first failed delete, returning false. A missing directory
   * counts as already removed.
   */
  def removeDirectory(directory: java.io.File): Boolean = {
    if (directory == null) return false
    if (!directory.exists) return true
    if (!directory.isDirectory) return false
    val list: Array[String] = directory.list
    // File.list() may return null on an I/O error.
    if (list != null) {
      var i: Int = 0
      while (i < list.length) {
        val entry: java.io.File = new java.io.File(directory, list(i))
        if (entry.isDirectory) {
          if (!removeDirectory(entry)) return false
        }
        else {
          if (!entry.delete) return false
        }
        i += 1
      }
    }
    return directory.delete
  }

  def createDirectory(dirName: String): Boolean = {
    var retValue: Boolean = false
    val f: java.io.File = new java.io.File(dirName)
    retValue = f.isDirectory && f.exists
    // Runs only when no directory exists at that path. mkdirs also creates any missing parent
    // directories.
    if (!retValue) retValue = f.mkdirs
    return retValue
  }

  def using[A <: {def close(): Unit}, B](param: A)(f: A => B): B =
    try {
      f(param)
    } finally {
      param.close()
    }

  def writeToFile(fileName: String, data: String) =
    using (new java.io.FileWriter(fileName)) {
      fileWriter => fileWriter.write(data)
    }

  def appendToFile(fileName: String, textData: String) =
    // The true flag opens the file in append mode, and println adds a line separator after the
    // text.
    using (new java.io.FileWriter(fileName, true)){
      fileWriter => using (new java.io.PrintWriter(fileWriter)) {
        printWriter => printWriter.println(textData)
      }
    }
}
