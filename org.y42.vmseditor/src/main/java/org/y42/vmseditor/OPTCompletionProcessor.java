package org.y42.vmseditor;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

/**
 * A content assist processor for the <tt>.opt</tt> language.
 *
 * @see IContentAssistProcessor
 */
public class OPTCompletionProcessor implements IContentAssistProcessor {
	/**
	 * The list of options.
	 *
	 * @see #values
	 * @see #proposals
	 */
	private static final String[] options = {
		"base",
		"case_sensitive",
		"cluster",
		"collect",
		"dzro_min",
		"gsmatch",
		"identification",
		"iosegment",
		"isd_max",
		"name",
		"protect",
		"psect_attribute",
		"rms_related_context",
		"stack",
		"symbol",
		"symbol_table",
		"symbol_vector",
		"universal"
	};

	/**
	 * The list of options with replacement strings.
	 *
	 * @see #optionsDisplay
	 * @see #proposalsReplace
	 */
	private static final String[] optionsReplace = {
		"base=address",
		"case_sensitive=yes|no",
		"cluster=cluster-name[,base-address[,pfc[,file-spec[,...]]]]",
		"collect=cluster-name[/attributes=(resident,initialization_code)],psect-name[,...]",
		"dzro_min=number-of-pages",
		"gsmatch=keyword,major-id,minor-id",
		"identification=id-name",
		"iosegment=number-of-pagelets[,[no]p0bufs]",
		"isd_max=number-of-image-sections",
		"name=image-name",
		"protect=yes|no",
		"psect_attribute=psect-name,attribute-keyword[,...]",
		"rms_related_context=yes|no",
		"stack=number-of-pagelets",
		"symbol=symbol-name,symbol-value",
		"symbol_table=globals|universals",
		"symbol_vector=([alias/]symbol-name=entry-type[,...])",
		"universal=symbol-name[,...]"
	};

	/**
	 * The list of options with documentation to be displayed by the completion
	 * proposals.
	 *
	 * @see #optionsReplace
	 * @see #proposalsDisplay
	 */
	private static final String[] optionsDisplay = {
		"base=address : Option/VAX - Specifies the base address",
		"case_sensitive=yes|no : Option - Sets case sensitive option values",
		"cluster=cluster-name[,base-address[,pfc[,file-spec[,...]]]] : Option - Creates a cluster",
		"collect=cluster-name[/attributes=(resident,initialization_code)],psect-name[,...] : Option - Places program section(s) into cluster",
		"dzro_min=number-of-pages : Option/Alpha and VAX - Sets number of contiguous, uninitialized pages, which trigger creating demand-zero image section",
		"gsmatch=keyword,major-id,minor-id : Option - Sets match control",
		"identification=id-name : Option - Sets image-id field",
		"iosegment=number-of-pagelets[,[no]p0bufs] : Option - Sets size of the image I/O segment",
		"isd_max=number-of-image-sections : Option/Alpha and VAX - Sets maximum number of image sections",
		"name=image-name : Option - Sets the image name",
		"protect=yes|no : Option - Protects segments/image sections from user-mode or supervisor-mode write access",
		"psect_attribute=psect-name,attribute-keyword[,...] : Option - Sets attributes of a program section",
		"rms_related_context=yes|no : Option - Sets RMS related name context processing",
		"stack=number-of-pagelets : Option - Sets size of the user-mode stack",
		"symbol=symbol-name,symbol-value : Option - Defines an absolute global symbol and its value",
		"symbol_table=globals|universals : Option/I64 and Alpha - Sets contents of symbol table file",
		"symbol_vector=([alias/]symbol-name=entry-type[,...]) : Option/I64 and Alpha - Declares universal symbols",
		"universal=symbol-name[,...] : Option/VAX - Declares universal symbols"
	};

	/**
	 * The list of values.
	 *
	 * @see #options
	 * @see #proposals
	 */
	public static final String[] values = {
		"abs", "alloc_64bit", "always", "byte", "con", "data", "equal", "exe", "gbl",
		"globals", "hexa", "initialization_code", "lcl", "lequal", "long", "mod", "no", "noalloc", "noalloc_64bit",
		"noexe", "nop0bufs", "nopic", "nord", "noshr", "novec", "nowrt", "octa", "ovr", "p0bufs", "page", "pic",
		"private_data", "private_procedure", "procedure", "psect", "quad", "rd", "rel", "resident", "short", "shr",
		"solitary", "spare", "universals", "vec", "word", "wrt", "yes"
	};
	/**
	 * The list of values with replacement strings.
	 *
	 * @see #valuesDisplay
	 * @see #proposalsReplace
	 */
	public static final String[] valuesReplace = {
		"abs", "alloc_64bit", "always", "byte", "con", "data", "equal", "exe",
		"gbl", "globals", "hexa", "initialization_code", "lcl", "lequal", "long", "mod", "no", "noalloc",
		"noalloc_64bit", "noexe", "nop0bufs", "nopic", "nord", "noshr", "novec", "nowrt", "octa", "ovr", "p0bufs",
		"page", "pic", "private_data", "private_procedure", "procedure", "psect", "quad", "rd", "rel", "resident",
		"short", "shr", "solitary", "spare", "universals", "vec", "word", "wrt", "yes"
	};

	/**
	 * The list of values with documentation to be displayed by the completion
	 * proposals.
	 *
	 * @see #valuesReplace
	 * @see #proposalsDisplay
	 */
	public static final String[] valuesDisplay = {
		"abs : Option value - PSECT attribute",
		"alloc_64bit : Option value/I64 - PSECT attribute", "always : Option value - Match control parameter",
		"byte : Option value - PSECT attribute", "con : Option value - PSECT attribute",
		"data : Option value/I64 and Alpha -Symbol vector entry type",
		"equal : Option value - Match control parameter", "exe : Option value - PSECT attribute",
		"gbl : Option value - PSECT attribute", "globals : Option value/I64 and Alpha - Symbol table contents",
		"hexa : Option value/I64 - PSECT attribute",
		"initialization_code : Option value/I64 and Alpha - Cluster attribute",
		"lcl : Option value - PSECT attribute", "lequal : Option value - Match control parameter",
		"long : Option value - PSECT attribute", "mod : Option value/I64 and Alpha - PSECT attribute",
		"no : Option value", "noalloc : Option value/I64 - PSECT attribute",
		"noalloc_64bit : Option value - PSECT attribute", "noexe : Option value - PSECT attribute",
		"nop0bufs : Option value - I/O segement region", "nopic : Option value/Alpha and VAX - PSECT attribute",
		"nord : Option value - PSECT attribute", "noshr : Option value - PSECT attribute",
		"novec : Option value - PSECT attribute", "nowrt : Option value - PSECT attribute",
		"octa : Option value - PSECT attribute", "ovr : Option value - PSECT attribute",
		"p0bufs : Option value - I/O segement region", "page : Option value - PSECT attribute",
		"pic : Option value/Alpha and VAX - PSECT attribute",
		"private_data : Option value/I64 and Alpha -Symbol vector entry type",
		"private_procedure : Option value/I64 and Alpha -Symbol vector entry type",
		"procedure : Option value/I64 and Alpha -Symbol vector entry type",
		"psect : Option value/I64 and Alpha -Symbol vector entry type", "quad : Option value - PSECT attribute",
		"rd : Option value - PSECT attribute", "rel : Option value - PSECT attribute",
		"resident : Option value/I64 and Alpha - Cluster attribute", "short : Option value/I64 - PSECT attribute",
		"shr : Option value - PSECT attribute", "solitary : Option value - PSECT attribute",
		"spare : Option value/I64 and Alpha -Symbol vector entry type",
		"universals : Option value/I64 and Alpha - Symbol table contents", "vec : Option value - PSECT attribute",
		"word : Option value - PSECT attribute", "wrt : Option value - PSECT attribute", "yes : Option value"
	};

	/**
	 * The list of proposals, i.e. always lower-case.
	 *
	 * @see #proposalsReplace
	 * @see #proposalsDisplay
	 */
	private static String[] proposals;
	/**
	 * The list of proposals with replacement strings.
	 *
	 * @see #proposals
	 * @see #proposalsDisplay
	 */
	private static String[] proposalsReplace;
	/**
	 * The list of proposals with documentation to be displayed by the
	 * completion proposals.
	 *
	 * @see #proposals
	 * @see #proposalsReplace
	 */
	private static String[] proposalsDisplay;

	/**
	 * The class constructor fills the lists used by the completion engine:
	 * <ul>
	 * <li>{@link #proposals}: list of words representing options and values, always lower-case</li>
	 * <li>{@link #proposalsReplace}: list of these words each optionally supplemented with a value template, i.e. as completion proposals are inserted to the text view, usually lower-case</li>
	 * <li>{@link #proposalsDisplay}: list of these words each supplemented with detailed text, i.e. as completion proposals are displayed to the user</li>
	 * </ul>
	 *
	 * @see #options
	 * @see #optionsReplace
	 * @see #optionsDisplay
	 * @see #values
	 * @see #valuesReplace
	 * @see #valuesDisplay
	 */
	public OPTCompletionProcessor() {
		// fill lists of all possible proposals: {options, replace, display} and {values, replace, display}
		// first: the option and value names
		int size = options.length + values.length;
		// Every construction rebuilds these static arrays from the same constant input, so the
		// result does not depend on how many instances exist. Options fill indices 0 to 17 and
		// values 18 to 65 before sorting: 18 options plus 48 values give 66 entries.
		proposals = new String[size];
		int currentSize = 0;
		System.arraycopy(options, 0, proposals, currentSize, options.length);
		currentSize += options.length;
		System.arraycopy(values, 0, proposals, currentSize, values.length);
		currentSize += values.length;
		Arrays.sort(proposals);
		// second: the replacement strings
		size = optionsReplace.length + valuesReplace.length;
		proposalsReplace = new String[size];
		currentSize = 0;
		System.arraycopy(optionsReplace, 0, proposalsReplace, currentSize, optionsReplace.length);
		currentSize += optionsReplace.length;
		System.arraycopy(valuesReplace, 0, proposalsReplace, currentSize, valuesReplace.length);
		currentSize += valuesReplace.length;
		// The three merged arrays are sorted separately, but one index is later used across all of
		// them, so entry i must name the same word in each. This holds because every replace and
		// display string begins with its plain name followed by '=', ' ' or nothing. Those
		// characters sort below '_' and the letters that extend other names: "symbol=..." stays
		// before "symbol_table=...", and "universal=..." stays before "universals". A new name
		// that extends another only by a digit would sort differently and break the alignment.
		Arrays.sort(proposalsReplace);
		// finally: the display strings
		size = optionsDisplay.length + valuesDisplay.length;
		proposalsDisplay = new String[size];
		currentSize = 0;
		System.arraycopy(optionsDisplay, 0, proposalsDisplay, currentSize, optionsDisplay.length);
		currentSize += optionsDisplay.length;
		System.arraycopy(valuesDisplay, 0, proposalsDisplay, currentSize, valuesDisplay.length);
		currentSize += valuesDisplay.length;
		Arrays.sort(proposalsDisplay);
		// These assertions compare only lengths, not entry alignment, and they run only when
		// assertions are enabled.
		assert(proposals.length == proposalsReplace.length): "proposals an proposalsReplace Arrays must have the same size:" + proposals.length + "!=" + proposalsReplace.length;
		assert proposals.length == proposalsDisplay.length : "proposals an proposalsDisplay Arrays must have the same size:" + proposals.length + "!=" + proposalsDisplay.length;
	}

	/**
	 * Takes the word left of the caret and proposes every entry whose name starts with it,
	 * ignoring case. If a non-empty word matches nothing, this returns null, never an empty array.
	 */
	@Override
	public ICompletionProposal[] computeCompletionProposals(final ITextViewer viewer, final int documentOffset) {
		ICompletionProposal[] result = null;
		IDocument document = viewer.getDocument();
		// The word is built backwards from the caret out of letters, '$' and '_' only. Digits end
		// it, so after "p0" the word is empty and the full list is offered.
		String word = "";
		char c = 0;
		// This stays true when the word has no lower-case letter, including a word made only of
		// '$' or '_'. In that case the whole replacement is upper-cased.
		boolean allUpper = true;
		try {
			// iterate backwards from current character position
			for (int offset = documentOffset - 1; offset >= 0; offset--) {
				// read one character ahead
				c = document.getChar(offset);
				// if character is a letter, or '$' or '_', ...
				if (Character.isLetter(c) || c == '$' || c == '_') {
					word = c + word;
					// if current word is up-cased, all completion replacements will be up-cased
					if (allUpper && Character.isLowerCase(c)) {
						allUpper = false;
					}
				} else {
					// no more word character, done building word
					break;
				}
			}
		} catch (BadLocationException e) {
			// On a bad offset the scan stops, and the characters collected so far are used as the
			// word.
			e.printStackTrace();
		}
		final int wordLength = word.length();
		// With no word, every entry is inserted at the caret without replacing any text, and the
		// cursor lands after the inserted template.
		if (wordLength == 0) {
			/// show all possible proposals
			// allocate result
			result = new ICompletionProposal[proposals.length];
			// fill result with complete array of proposals
			for (int i = 0; i < proposals.length; i++) {
				result[i] = new CompletionProposal(proposalsReplace[i], documentOffset, 0, proposalsReplace[i].length(), null, proposalsDisplay[i], null, "");
			}
			// return the result
			return result;
		}
		// at least one character
		final ArrayList<ICompletionProposal> list = new ArrayList<ICompletionProposal>(proposals.length / 2);
		for (int i = 0; i < proposals.length; i++) {
			if (wordLength < proposals.length) {
				// Matching uses the lower-case names, so typed "COL" and "Col" both match
				// "collect".
				if (proposals[i].startsWith(word.toLowerCase())) {
					String text;
					if (allUpper) {
						text = proposalsReplace[i].toUpperCase();
					} else {
						// Mixed or lower case keeps the typed characters as they are and appends
						// the rest of the template, so "Col" becomes "Collect=cluster-name[...]".
						text = word + proposalsReplace[i].substring(wordLength);
					}
					// Each display string starts with its replacement string, so cutting at
					// text.length() leaves only the documentation tail. For "SY", text is
					// "SYMBOL=SYMBOL-NAME,SYMBOL-VALUE" and the tail is " : Option - Defines an
					// absolute global symbol and its value".
					final String display = text + proposalsDisplay[i].substring(text.length());
					// The proposal replaces the typed word, which starts wordLength characters
					// before the caret.
					list.add(new CompletionProposal(text, documentOffset - wordLength, wordLength, text.length(), null, display, null, ""));
				}
			}
		}

		if (!list.isEmpty()) {
			result = list.toArray(new ICompletionProposal[0]);
		}
		// return null or a non-empty array
		return result;
	}

	@Override
	public char[] getCompletionProposalAutoActivationCharacters() {
		// no automatic activation
		return null;
	}

	@Override
	public char[] getContextInformationAutoActivationCharacters() {
		// no context information available
		return null;
	}

	@Override
	public IContextInformationValidator getContextInformationValidator() {
		// no context information available
		return null;
	}

	@Override
	public IContextInformation[] computeContextInformation(final ITextViewer viewer, final int documentOffset) {
		// no context information available
		return null;
	}

	@Override
	public String getErrorMessage() {
		// no error messages possible
		return null;
	}
}
