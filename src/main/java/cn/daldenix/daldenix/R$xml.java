/*
 * Gives four XML resources fixed int ids, 0x7f150000 to 0x7f150003 in name order; file_paths and
 * filepaths are separate entries with distinct ids.
 */
package cn.daldenix.daldenix;

public final class R$xml {
  public static final int file_paths = 0x7f150000;

  public static final int filepaths = 0x7f150001;

  public static final int util_code_provider_paths = 0x7f150002;

  public static final int web_files_public = 0x7f150003;

  private R$xml() {}
}
