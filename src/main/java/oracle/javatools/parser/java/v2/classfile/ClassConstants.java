/*
 * Gathers the fixed numbers and names of the class file format in one interface, holding values
 * only.
 */
package oracle.javatools.parser.java.v2.classfile;

/**
 * Constants of the class file format: the magic number, access flags,
 * constant pool tags, annotation element_value tags and the names of the
 * attributes ClassFile reads (its switches use index + 1).
 */
public interface ClassConstants
{
  int JAVA_MAGIC = 0xCAFEBABE;

  /**
   * Each access flag is a single bit, so flags combine with |; for example, public final gives
   * 0x0011. Under the JVM spec some bits mean different things for classes, fields and methods.
   */
  int ACC_PUBLIC = 0x0001;
  int ACC_PRIVATE = 0x0002;
  int ACC_PROTECTED = 0x0004;
  int ACC_STATIC = 0x0008;
  int ACC_FINAL = 0x0010;
  int ACC_SYNCHRONIZED = 0x0020;
  int ACC_VOLATILE = 0x0040;
  int ACC_TRANSIENT = 0x0080;
  int ACC_NATIVE = 0x0100;
  int ACC_INTERFACE = 0x0200;
  int ACC_ABSTRACT = 0x0400;
  int ACC_STRICT = 0x0800;
  int ACC_SYNTHETIC = 0x1000;
  int ACC_ANNOTATION = 0x2000;
  int ACC_ENUM = 0x4000;

  /**
   * Tags of constant pool entries. Under the JVM spec, a Long or Double entry fills two pool
   * slots.
   */
  int CONSTANT_Utf8 = 1;
  int CONSTANT_Unicode = 2;
  int CONSTANT_Integer = 3;
  int CONSTANT_Float = 4;
  int CONSTANT_Long = 5;
  int CONSTANT_Double = 6;
  int CONSTANT_Class = 7;
  int CONSTANT_String = 8;
  int CONSTANT_Fieldref = 9;
  int CONSTANT_Methodref = 10;
  int CONSTANT_InterfaceMethodref = 11;
  int CONSTANT_NameandType = 12;
  int CONSTANT_MethodHandle = 15;
  int CONSTANT_MethodType = 16;
  int CONSTANT_Dynamic = 17;
  int CONSTANT_InvokeDynamic = 18;
  int CONSTANT_Module = 19;
  int CONSTANT_Package = 20;

  /**
   * Annotation element_value tags held as char values; the primitive ones match the descriptor
   * letters.
   */
  int CTAG_BYTE = 'B';
  int CTAG_CHAR = 'C';
  int CTAG_DOUBLE = 'D';
  int CTAG_FLOAT = 'F';
  int CTAG_INT = 'I';
  int CTAG_LONG = 'J';
  int CTAG_SHORT = 'S';
  int CTAG_BOOLEAN = 'Z';
  int CTAG_STRING = 's';
  int CTAG_ENUM = 'e';
  int CTAG_CLASS = 'c';
  int CTAG_ANNOTATION = '@';
  int CTAG_ARRAY = '[';

  /**
   * Code sits at index 1, so a switch on index + 1 handles it as case 2.
   */
  String[] ATTRIBUTE_words =
  {
    "AnnotationDefault", "Code", "ConstantValue", "Deprecated", "EnclosingMethod",
    "Exceptions", "InnerClasses", "LineNumberTable", "LocalVariableTable",
    "LocalVariableTypeTable", "RuntimeInvisibleAnnotations",
    "RuntimeInvisibleParameterAnnotations", "RuntimeVisibleAnnotations",
    "RuntimeVisibleParameterAnnotations", "Signature", "SourceFile", "Synthetic",
    "hidden"
  };
}
