#!/usr/bin/python3
"""Stands in for the BioTetronic analyser (the bioimpedance device on a serial port).

Opens a pseudo-terminal in raw mode, links it at a /dev name that jssc lists (default
/dev/ttyUSB9: needs root) and speaks the device's protocol as DetectBio expects it:
'U' -> 'O' (ready; 'b' is ignored); 'S' -> after a short pause one line
R=<int>XC=<int>Z=<int>AF=<int>\\r\\n (R, Xc, Z in tenths of ohm, AF in hundredths of a degree),
the integers padded with zeros to 6 digits so the line is as long as DetectBio needs;
'D' switches it off (exits, removing the link). Typing s + Enter here sends the device's own 'S'
(its start button). Each --leitura is one reading, used in turn (cycling); without any, 'S' gets
no answer (to try the program's electrode error). Standard library only.

    /usr/bin/python3 stubs/bioanalyser.py --leitura 5000,600,5036,686 --leitura 5100,620,5138,694
"""
import argparse
import os
import pty
import select
import signal
import sys
import time
import tty


def leitura(texto):
    valores = [int(v) for v in texto.split(',')]
    if len(valores) != 4:
        raise argparse.ArgumentTypeError('R,XC,Z,AF: quatro inteiros')
    return valores


def main():
    parser = argparse.ArgumentParser(description='Stand-in for the BioTetronic analyser.')
    parser.add_argument('--porta', default='/dev/ttyUSB9', help='link to create (default /dev/ttyUSB9)')
    parser.add_argument('--leitura', type=leitura, action='append', default=[],
                        metavar='R,XC,Z,AF', help='one reading (repeat the option for more)')
    parser.add_argument('--pausa', type=float, default=0.3, help="seconds before answering 'S'")
    args = parser.parse_args()

    mestre, escravo = pty.openpty()
    tty.setraw(escravo)
    if os.path.islink(args.porta):
        os.unlink(args.porta)
    os.symlink(os.ttyname(escravo), args.porta)
    for sinal in (signal.SIGTERM, signal.SIGINT):
        signal.signal(sinal, lambda *_: sys.exit(0))
    print(f'aparelho em {args.porta} -> {os.ttyname(escravo)}; digite s + Enter para o botao do aparelho',
          flush=True)

    def envia(dados):
        os.write(mestre, dados)
        print(f'enviado: {dados!r}', flush=True)

    entradas = [mestre, sys.stdin]
    n = 0
    try:
        while True:
            for fonte in select.select(entradas, [], [])[0]:
                if fonte is sys.stdin:
                    linha = sys.stdin.readline()
                    if not linha:
                        entradas.remove(sys.stdin)
                    elif linha.strip().lower() == 's':
                        envia(b'S')
                    continue
                for c in os.read(mestre, 1024).decode('latin-1'):
                    print(f'recebido: {c!r}', flush=True)
                    if c == 'U':
                        envia(b'O')
                    elif c == 'S' and args.leitura:
                        time.sleep(args.pausa)
                        r, xc, z, af = args.leitura[n % len(args.leitura)]
                        n += 1
                        envia(f'R={r:06d}XC={xc:06d}Z={z:06d}AF={af:06d}\r\n'.encode())
                    elif c == 'D':
                        print('desligado', flush=True)
                        return
    finally:
        if os.path.islink(args.porta):
            os.unlink(args.porta)


if __name__ == '__main__':
    main()
