/*
 * Command-line entry that chooses one of four measures and a reference XML, then passes the
 * reference and run streams to the matching eval method. The two bundled reference files are
 * opened from evalsqscr.jar in the working directory before arguments are read, so -S and -P only
 * choose between streams already open. Arguments are scanned left to right and later flags
 * override earlier ones. Any argument that is not a flag becomes the run file, and the last one
 * wins. If either stream is missing, the usage text is printed instead.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class EvalSDR {

	/**
	 * Measure codes set by -m, -u, -p and -f; the final switch uses them to call Map, uMap, PwMap
	 * or FMAP.
	 */
	static final int EmMAP = 0x00;
	static final int EmUMAP = 0x01;
	static final int EmPWMAP = 0x02;
	static final int EmFMAP = 0x03;

	public static void main(String[] args) {
		int em = EmMAP;
		InputStream isRef = null;
		InputStream isRefSlideGroup = null;
		InputStream isRefPassage = null;
		InputStream isTgt = null;

		File f = new File(System.getProperty("user.dir"), "evalsqscr.jar");
		// An IOException here is ignored. A reference left null then triggers the usage text,
		// unless -R supplies one.
		try { // read golden Jar file
			JarFile jf = new JarFile(f);
			ZipEntry zeSGS = jf.getEntry("references/SpokenQueryDoc-formalrun-SQSCR-SGS-golden.xml");
			isRefSlideGroup = jf.getInputStream(zeSGS);
			ZipEntry zePas = jf.getEntry("references/SpokenQueryDoc-formalrun-SQSCR-PAS-golden.xml");
			isRefPassage = jf.getInputStream(zePas);
		} catch (IOException e) {
			;
		}

		isRef = isRefSlideGroup;

		for (int i = 0; i < args.length; i++) {
			if ("-m".equals(args[i])) {
				em = EmMAP;
			} else if ("-u".equals(args[i])) {
				em = EmUMAP;
			} else if ("-p".equals(args[i])) {
				em = EmPWMAP;
			} else if ("-f".equals(args[i])) {
				em = EmFMAP;
			} else if ("-F".equals(args[i])) {
			} else if ("-S".equals(args[i])) {
				em = EmMAP;
				isRef = isRefSlideGroup;
			} else if ("-P".equals(args[i])) {
				// -P turns only the MAP code into pwMAP, so an earlier -u or -f is kept, while an
				// earlier -m is upgraded.
				if (em == EmMAP) {
					em = EmPWMAP;
				}
				isRef = isRefPassage;
			} else if ("-R".equals(args[i])) {
				// -R takes the next argument as the reference path; with none left, the reference
				// is cleared and scanning stops, which leads to the usage text.
				i++;
				if (i >= args.length) {
					isRef = null;
					break;
				}
				try {
					isRef = new FileInputStream(args[i]);
				} catch (FileNotFoundException e) {
					System.err.println("Cannot open file: " + args[i]);
					return;
				}
			} else {
				try {
					isTgt = new FileInputStream(args[i]);
				} catch (FileNotFoundException e) {
					System.out.println("Cannot open file: " + args[i]);
					return;
				}
			}
		}

		if ((isRef == null) || (isTgt == null)) {
			System.err.println("evalsqscr ver. 2.01 (2014/10/09)");
			System.err.println("Usage: java -jar evalsqscr.jar [-m|-u|-p|-f] [-S|-P|-R <reference xml>] <run xml>");
			System.err.println("Options:");
			System.err.println("\t-m\tuse MAP as evaluation measure (DEFAULT)");
			System.err.println("\t-u\tuse uMAP as evaluation measure");
			System.err.println("\t-p\tuse pwMAP as evaluation measure");
			System.err.println("\t-f\tuse fMAP as evaluation measure");
			System.err.println("\t-S\tevaluate SpokenQuery&Doc slide-group-segment task run (DEFAULT)");
			System.err.println("\t-P\tevaluate SpokenQuery&Doc passage task run");
			System.err.println("\t-R <xml>\tuse specified xml as golden file");
			return;
		}
		switch (em) {
		case EmMAP:
			Map.eval(isRef, isTgt);
			break;
		case EmUMAP:
			uMap.eval(isRef, isTgt);
			break;
		case EmPWMAP:
			PwMap.eval(isRef, isTgt);
			break;
		case EmFMAP:
			FMAP.eval(isRef, isTgt);
			break;
		}
	}

}
